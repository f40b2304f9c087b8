/*
 * Saves downloaded bytes or response streams into subdirectories of AdConstants.APK_DIRS, reads
 * files back into memory, and clears directories on a background pool. The write helpers print and
 * swallow exceptions, so callers learn of failure only through a false or null result, or not at
 * all. Each writer first ensures the base directory and then the named subdirectory exist before
 * opening a file there.
 */
package app.core;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

	/**
	 * Null or empty paths do nothing; mkdirs also creates any missing parent directories.
	 */
	public static void createDirs(String dirs) {
		if(!StringUtils.isEmpty(dirs)){
			File file = new File(dirs);
			if(!file.exists()){
				file.mkdirs();
			}
		}
	}

	/**
	 * Writes into APK_DIRS/format, naming the file with the current time, an underscore and
	 * format, so the same format string is used as both subdirectory and name suffix.
	 */
	public static void createFileWithByte(byte[] bytes,String format) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			createDirs(AdConstants.APK_DIRS);
			File dirsFile = new File(AdConstants.APK_DIRS, format);
			if(!dirsFile.exists()){
				dirsFile.mkdirs();
			}
			File file = new File(AdConstants.APK_DIRS + File.separator + format, TimeUtils.getCurrentTime() + "_" + format);
			// Opened in append mode, so a second write within the same time value adds to the
			// existing file.
			fos = new FileOutputStream(file,true);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 重命名
     */
	public static String renameFile(String path) {
		File file = new File(path);
		// Drops the last four characters and appends "apk", so "x.temp" becomes "x.apk"; the path
		// is returned whether or not renameTo succeeded.
		String apkPath = path.substring(0, path.length() - 4)+"apk";
		File apkFile = new File(apkPath);
		file.renameTo(apkFile);
		return apkPath;
	}

	/**
	 * Returns true only when bytes is non-null and the write and flush completed; null bytes
	 * create no file. An existing file of that name is replaced.
	 */
	public static boolean createBannerAdsFileWithByte(byte[] bytes,String directors,String format) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		boolean state = false;
		try {
			if(bytes != null){
				createDirs(AdConstants.APK_DIRS);
				File dirsFile = new File(AdConstants.APK_DIRS, directors);
				if(!dirsFile.exists()){
					dirsFile.mkdirs();
				}
				File file = new File(AdConstants.APK_DIRS + File.separator + directors, format);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				bos.write(bytes);
				bos.flush();
				state = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}

	/**
	 * 解析保存流到本地
     */
	public static boolean writeFileToDisk(ResponseBody body,String directors,String fileName) {
		InputStream is = null;
		OutputStream os = null;
		boolean state = false;
		// A null body creates nothing and returns false.
		if(body != null){
			createDirs(AdConstants.APK_DIRS);
			File dirsFile = new File(AdConstants.APK_DIRS, directors);
			if(!dirsFile.exists()){
				dirsFile.mkdirs();
			}
			try {
				File saveFile = new File(AdConstants.APK_DIRS + File.separator + directors, fileName);
				try {
					byte[] fileReader = new byte[4096];
					long fileSize = body.contentLength();
					long fileSizeDownloaded = 0;
					is = body.byteStream();
					// The stream is opened without append, so an existing file of that name is
					// overwritten.
					os = new FileOutputStream(saveFile);
					while (true) {
						int read = is.read(fileReader);
						if (read == -1) {
							break;
						}
						os.write(fileReader, 0, read);
						fileSizeDownloaded += read;
					}
					os.flush();
				} catch (IOException e) {
					// A read or write failure returns false; the finally block still closes both
					// streams first.
					return state;
				} finally {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				}
				state = true;
			} catch (IOException e) {
				state = false;
			}
		}

		return state;
	}

	/**
	 * Deletion runs later on the shared thread pool, so the files may still exist when this
	 * returns; only plain files directly inside the folder are removed, and subdirectories are
	 * left in place.
	 */
	public static void deleteFiles(final String path){
		ThreadPools.getService().execute(new Runnable() {
			@Override
			public void run() {
				if(path != null){
					File folder = new File(path);
					if (folder.isDirectory()) {
						File[] files = folder.listFiles();
						for (File subFile : files) {
							if (subFile.exists() && subFile.isFile()) {
								subFile.delete();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Same asynchronous sweep as deleteFiles, but only files whose absolute path ends in ".apk"
	 * are deleted.
	 */
	public static void deleteApk(final String path){
		ThreadPools.getService().execute(new Runnable() {
			@Override
			public void run() {
				if(path != null){
					File folder = new File(path);
					if (folder.isDirectory()) {
						File[] files = folder.listFiles();
						for (File subFile : files) {
							if (subFile.exists() && subFile.isFile()) {
								String path = subFile.getAbsolutePath();
								if(!StringUtils.isEmpty(path) && path.endsWith(".apk")){
									subFile.delete();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks; returns null if the file is missing or
	 * reading throws.
	 */
	public static byte[] getBytes(String filePath){
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				fis.close();
				bos.close();
				buffer = bos.toByteArray();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
