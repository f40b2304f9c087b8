/*
 * Computes MD5 digests as lowercase hex for files, streams and strings, and compares two files by
 * their digests. The file and stream methods share one static MessageDigest created at class load;
 * digest() resets it after each result, so it is ready for the next input.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	protected static  char hexDigits[] = { '0', '1', '2', '3', '4',
		'5', '6', '7', '8', '9', 'a','b', 'c', 'd', 'e', 'f' };
	protected static MessageDigest digest = null;
	static{
		try{
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		}
	}
	
	public static String getFileMD5String(File file) throws IOException{
		InputStream input = new FileInputStream(file);
		byte[] buff = new byte[1024];
		int len = 0;
		while((len=input.read(buff))> 0){
			digest.update(buff, 0, len);
		}
		input.close();
		return toHexString(digest.digest());
	}
	
	/**
	 * Closes the stream it was given once it has been read.
	 */
	public static String getFileMD5String(InputStream input)throws IOException{
		byte[] buff = new byte[1024];
		int len = 0;
		while((len=input.read(buff))> 0){
			digest.update(buff, 0, len);
		}
		input.close();
		return toHexString(digest.digest());
	}
	
	private static String toHexString(byte[] bytes){
		return toHexString(bytes, 0, bytes.length);
	}

	private static String toHexString(byte[] bytes, int offset, int len){
		StringBuffer buff = new StringBuffer(len * 2);
		
		for(int i = offset, size = offset + len; i < size; i++){
			appendHexPair(bytes[i], buff);
		}
		return buff.toString();
	}
	
	private static void appendHexPair(byte b, StringBuffer buff){
		// Masking keeps the index in 0–15 despite byte sign extension; byte 0xA7 yields "a7".
		char c0 = hexDigits[(b & 0xf0) >> 4];
		char c1 = hexDigits[b & 0xf];
		buff.append(c0);
		buff.append(c1);
	}
	
	public static boolean compareFiles(File file1, File file2) throws IOException{
		// The same absolute path counts as equal without reading either file.
		if(file1.getAbsolutePath().equals(file2.getAbsolutePath()))return true;
		
		String str1 = getFileMD5String(file1);
		String str2 = getFileMD5String(file2);
		return TextUtils.equals(str1, str2);
	}
	
    /**
     * Uses its own MessageDigest, so it does not touch the shared one; null or empty text yields
     * "".
     */
    public static String MD5(String text) {
    	if(TextUtils.isEmpty(text))return "";
    	
    	String md5 = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII text hashes according to
			// that encoding.
			byte[] hash = messageDigest.digest(text.getBytes());
			StringBuilder tempStr = new StringBuilder();
			for (byte b : hash) {
				String str = Integer.toHexString(b & 0xff);
				// Pads one-digit values, so byte 0x05 becomes "05" and the result is always 32
				// characters.
				if (str.length() == 1) {
					tempStr.append("0").append(str);
				} else {
					tempStr.append(
							Integer.toHexString(b & 0xff));
				}
			}
			md5 = tempStr.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

}
