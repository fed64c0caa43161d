/*
 * Computes MD5 digests as lowercase hex, either for a file read in 1 KB chunks or for the UTF-8
 * bytes of a string. The getSign variants hash a string joined with a suffix and return the result
 * in uppercase. Errors are printed, and the result is then null.
 */
package com.autonavi.xmgd.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * 计算文件的MD5值
	 * 
	 * @param file 文件
	 */
	public static String getFileMD5(File file){
		String MD5String = null;
		// Directories and missing paths return null, and so does any read error.
		if (file.isFile()){
			byte[] buffer = new byte[1024];  
	        int len;  
	        MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				try {
				while ((len = in.read(buffer, 0, 1024)) != -1) {  
		            digest.update(buffer, 0, len);  
		        }  
				} finally {
		        // The stream is closed even if a read throws.
		        in.close();
				}
		        MD5String = toHexString(digest.digest());
			} catch (Exception e) {
				e.printStackTrace();
			}  			
		}
		return MD5String;
	}
	
	/**
	 * 把字节数组转换为十六进制字符串
	 * 
	 * @param b  字节数组
	 */
	public static String toHexString(byte[] b){
		StringBuilder stringBuilder = new StringBuilder(b.length * 2);  
        for (int i = 0; i < b.length; i++) {
            // Masking maps a negative byte into the range 0–255, so -1 becomes "ff", and padding
            // turns 0x0a into "0a". This gives two characters per byte, 32 in total.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();  
	}
	
	/**
	 * 附加固定密钥后计算大写的MD5签名
	 */
	public static String getSign(String str){
		return MD5.md5s(str + "@YOUR_SIGN_KEY").toUpperCase();
	}
	
	/**
	 * 附加"@"与server后计算大写的MD5签名
	 */
	public static String getSign(String str, String server){
		return MD5.md5s(str + "@" + server).toUpperCase(); 
	}
	
	public static String md5s(String mPwd) {
		MessageDigest md5 = null;
		String str = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			try {
				// If encoding fails, the digest covers no input.
				md5.update(mPwd.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			byte b[] = md5.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Adding 256 maps a negative byte upward, so -16 becomes 240, "f0". The output
				// matches toHexString.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			str = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}
}
