/*
 * Builds and reads plugin keys: two characters of plugin type, two of SDK version, then the hex of
 * a 3DES-encrypted, semicolon-separated record. Both the string constructor and the field-taking
 * constructor end in parseKey, which splits off the version pair, decrypts the rest through
 * DesCipher and splits it into fields. The getters read those fields by position. decode instead
 * takes an already plain record. The getters fall back to 9999 or null when a field is missing or
 * cannot be parsed.
 */
package com.autonavi.xmgd.plugin;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class PluginKey {
	private String key;
	private String decodedKey;
	/**
	 * Set by parseKey from the first four characters; null if the key was shorter or decode was
	 * used.
	 */
	private int[] version;
	/**
	 * Record fields in generateKey order: time, grade, top, vendor, file name, package name,
	 * entry.
	 */
	private String[] fields;

	public int[] getVersion(String version) {
		return this.version;
	}
	public PluginKey(){
		
	}
	public void decode(String enKey) {
		// No decryption here: enKey must already be the plain
		// "time;grade;top;vendor;file;package;entry" text, and key and version stay unset.
		decodedKey = enKey;
		if (decodedKey != null) {
			fields = decodedKey.split(";");
		}
	}

	public PluginKey(String key) {
		this.key = key;
		parseKey();
	}

	public PluginKey(int update, int download, String vendor,
			String apkName, String packageName, String activity, byte pluginType, byte sdkVersion) {
		String strApkKey = generateKey(update, download,
				vendor, apkName, packageName, activity);
		
		// toHex gives two characters per byte, so these two values fill exactly the first four
		// characters that parseKey splits off.
		String strPluginType = DesCipher.toHex(new byte[]{pluginType});
		String strSdkVersion = DesCipher.toHex(new byte[]{sdkVersion});
		
		key = strPluginType + strSdkVersion + strApkKey;
		
		parseKey();
	}
	
	private void parseKey() {
		// 拆分版本和密钥字符串，版本号两位+两位
		if (key != null && key.length() >= 4) {
			String strPluginType = key.substring(0, 2);
			String strSdkVersion = key.substring(2, 4);
			
			// 转换组成版本数组
			version = new int[2];
			// Example: pluginType 3 and sdkVersion 5 give the prefix "0305", read back here as
			// version {3, 5}.
			version[0] = Integer.valueOf(strPluginType);
			version[1] = Integer.valueOf(strSdkVersion);
					

			// 解密字符串
			String strApkKey = key.substring(4);

			// 拆分子项值
			decodedKey = decodeKey(strApkKey);
			// decodeKey yields null when decryption fails, leaving fields null.
			if (decodedKey != null) {
				fields = decodedKey.split(";");
			}
		}
	}

	public String getKey() {
		return key;
	}

	public String getDecodeKey() {
		return decodedKey;
	}

	public int getGrade() {
		int grade = 9999;

		try {
			if (null != fields) {
				// Index 1 holds grade as written by generateKey; 9999 remains when fields is null,
				// too short, or not a number.
				grade = Integer.valueOf(fields[1]);
			}
		} catch (NumberFormatException nfe) {

		} catch (ArrayIndexOutOfBoundsException aio) {

		}

		return grade;
	}

	public int getTop() {
		int top = 9999;
		try {
			if (null != fields) {
				top = Integer.valueOf(fields[2]);
			}
		} catch (NumberFormatException nfe) {

		} catch (ArrayIndexOutOfBoundsException aio) {

		}

		return top;
	}

	public String getVendor() {
		String vendor = null;
		try {
			if (null != fields) {
				// Index 3 holds the vendor; the later string getters follow the same pattern for
				// indexes 4 to 6.
				vendor = fields[3];
			}
		} catch (ArrayIndexOutOfBoundsException aio) {

		}
		return vendor;
	}

	public String getFileName() {
		String file = null;

		try {
			if (null != fields) {
				file = fields[4];
			}
		} catch (ArrayIndexOutOfBoundsException aio) {

		}

		return file;
	}

	public String getPkgName() {
		String pkgName = null;

		try {
			if (null != fields) {
				pkgName = fields[5];
			}
		} catch (ArrayIndexOutOfBoundsException aio) {

		}
		return pkgName;
	}

	public String getEntryName() {
		String entry = null;

		try {
			if (null != fields) {
				entry = fields[6];
			}
		} catch (ArrayIndexOutOfBoundsException aio) {

		}
		return entry;
	}

	public static String generateKey(int grade, int top, String vendor,
			String file, String pkgName, String entry) {
		Date nowDate = new Date();
		// The time uses a comma, not a semicolon, so it stays a single field; with no ";" inside
		// the arguments the record splits into exactly seven parts.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
		String currTime = formatter.format(nowDate);
		StringBuilder sbKey = new StringBuilder();
		sbKey.append(currTime);
		sbKey.append(";");
		sbKey.append(grade);
		sbKey.append(";");
		sbKey.append(top);
		sbKey.append(";");
		sbKey.append(vendor);
		sbKey.append(";");
		sbKey.append(file);
		sbKey.append(";");
		sbKey.append(pkgName);
		sbKey.append(";");
		sbKey.append(entry);
		String okey = sbKey.toString();

		// Encrypted with the shared DesCipher key and hex-encoded, so decodeKey reverses it
		// exactly.
		String ekey = DesCipher.encrypt(okey);
		return ekey;
	}

	public static String decodeKey(String enKey) {
		String okey = DesCipher.decrypt(enKey);
		return okey;
	}

	private static class DesCipher {

		// 3DES 密钥（24 字节）
		static final byte[] key = new byte[24];

		public static byte[] encrypt3DES(byte[] strKey, byte[] src) {
			try {
				// 生成密钥
				SecretKeySpec deskey = new SecretKeySpec(strKey, "DESede");

				// 加密
				Cipher c1 = Cipher.getInstance("DESede");
				c1.init(Cipher.ENCRYPT_MODE, deskey);
				byte[] bod = c1.doFinal(src);
				return bod;
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchPaddingException e2) {
				e2.printStackTrace();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			// Any failure, including bad input to decrypt, is printed and becomes null.
			return null;
		}

		public static byte[] decrypt3DES(byte[] srcKey, byte[] src) {
			try {
				// 生成密钥
				SecretKeySpec deskey = new SecretKeySpec(srcKey, "DESede");

				// 解密
				Cipher c1 = Cipher.getInstance("DESede");
				c1.init(Cipher.DECRYPT_MODE, deskey);
				byte[] data = c1.doFinal(src);
				return data;
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchPaddingException e2) {
				e2.printStackTrace();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			return null;
		}

		public static String toHex(byte[] s) {
			String str = "";
			for (int i = 0; i < s.length; i++) {
				// Masking to 0..255 avoids sign extension: byte -1 gives "ff", and byte 5 gives
				// "5", which is padded to "05".
				int ch = (int) s[i] & 0xFF;
				String s4 = Integer.toHexString(ch);
				if (s4.length() == 1) {
					str = str + "0" + s4;
				} else {
					str = str + s4;
				}
			}
			return str.toUpperCase();
		}

		public static byte[] fromHex(byte[] b) {
			// Each output byte needs two characters, so odd lengths are rejected.
			if ((b.length % 2) != 0) {
				throw new IllegalArgumentException("\ufffd\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\u017c\ufffd\ufffd");
			}
			byte[] b2 = new byte[b.length / 2];
			for (int n = 0; n < b.length; n += 2) {
				String item = new String(b, n, 2);
				// Example: "0AFF" gives the bytes {10, -1}; parseInt accepts either case.
				b2[n / 2] = (byte) Integer.parseInt(item, 16);
			}
			return b2;
		}

		public static String encrypt(String oKey) {
			// getBytes and new String in decrypt both use the platform default charset, so both
			// ends must agree on it.
			return toHex(encrypt3DES(key, oKey.getBytes()));
		}

		public static String decrypt(String eKey) {
			byte[] ss = fromHex(eKey.getBytes());
			byte[] data = decrypt3DES(key, ss);
			// 解密失败时返回 null
			return data != null ? new String(data) : null;
		}
	}

}
