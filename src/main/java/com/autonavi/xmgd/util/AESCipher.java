package com.autonavi.xmgd.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of small files (the licence and its keys, see tocustomer.ValidateHandler). The
 * key may be any text: its MD5 digest is the 128-bit AES key, so the same text always opens what
 * it closed.
 */
public class AESCipher {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec keyOf(byte[] key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES");
	}

	public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		return cipher.doFinal(data);
	}

	/** Throws when the data was closed with another key or is damaged. */
	public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		return cipher.doFinal(data);
	}
}
