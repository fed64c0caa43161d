package com.autonavi.xmgd.user;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import com.autonavi.xmgd.utility.Tool;

/**
 * The 3DES coding the account protocol asks for (request header "en" = "1"): the text's UTF-8
 * bytes, DESede/ECB/PKCS5Padding under the 24-byte account key, sent as Base64 without line
 * breaks. A null text gives null.
 */
public class ThreeDes {

	private static final String TAG = "ThreeDes";

	/** The account key shared with the account server (24 bytes). */
	static final byte[] KEY = "navi-account-3des-key-24".getBytes();

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
			byte[] coded = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(coded, Base64.NO_WRAP);
		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_E(TAG, "encrypt failed", e);
			}
			return null;
		}
	}
}
