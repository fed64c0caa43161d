/*
 * Makes an uppercase hex MD5 signature of a value after appending an '@' separator and a fixed
 * salt.
 */
package com.autonavi.xmgd.plugin;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Md5Signer {
	/**
	 * sign hashes the UTF-8 bytes of the value followed by '@' and the salt, then uppercases the
	 * hex. For example, "abc" is hashed as "abc@" followed by the salt.
	 */
	static String sign(String vaule) {
		vaule += "@";
		vaule += "YOUR_SIGN_SALT";

		String md5 = md5Hex(vaule);
		md5 = md5.toUpperCase();

		return md5;
	}

	private static String md5Hex(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			try {
				md.update(string.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			byte[] b = md.digest();

			StringBuffer hexValue = new StringBuffer("");
			for (int i = 0; i < b.length; i++) {
				// Java bytes are signed, so -1 becomes 255 here. Values below 16 get a leading
				// zero, which keeps two hex digits per byte, or 32 characters for the 16-byte
				// digest.
				int val = b[i];
				if (val < 0) {
					val += 256;
				}
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			System.out.println("result: " + hexValue.toString());

			return hexValue.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}
}
