/*
 * Copies an HTTP response body to a file in 4096-byte chunks and reports the running byte count to
 * a listener after each chunk. The listener's isExist runs first and can veto the write. The
 * default listener deletes any file already at the path and never vetoes, so a download always
 * overwrites.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileWriter {

    private static String className = FileWriter.class.getSimpleName();

    public boolean writeFileToDisk(ResponseBody body, String path) {
        // The default listener is an inner class, so it is created on this writer.
        return writeFileToDisk(body, path, new DefaultDownloadListener());
    }

    /**
     * Returns false for a null body, when listener.isExist says to skip, or on any I/O failure. A
     * file left by a failure mid-copy stays on disk.
     */
    public boolean writeFileToDisk(ResponseBody body, String path, DownloadListener listener) {
        if(body == null){
            return false;
        }

        if(listener != null && listener.isExist(path)){
            return false;
        }

        try {
            File f = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown, and that -1 reaches loading as
                // totalSize.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // FileOutputStream creates or truncates the file. A missing parent directory
                // throws here, and the method returns false.
                outputStream = new FileOutputStream(f);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    if(listener != null){
                        // For a 10000-byte body where each read fills the buffer, loading sees
                        // 4096, 8192 and then 10000.
                        listener.loading(path, fileSizeDownloaded, fileSize);
                    }
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // An exception from close replaces a pending return of true, and the outer catch
                // then returns false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only loading and isExist are called by writeFileToDisk.
     */
    interface DownloadListener {
        void loading(String url, long downloadedSize, long totalSize);
        boolean isExist(String url);
        boolean checkFileFormat(String path);
    }

    class DefaultDownloadListener implements DownloadListener {

        public void loading(String url, long downloadedSize, long totalSize){

        }

        public boolean isExist(String path){
            File f = new File(path);

            if(f.exists()){
                // The delete result is ignored. Returning false lets writeFileToDisk go on and
                // write.
                f.delete();
            }

            return false;
        }

        public boolean checkFileFormat(String path) {
            return false;
        }
    }
}
