/*
 * Reads a text file and, if its content begins with the TRUTH prefix, turns the rest into a string
 * stored in the static ActiveCode. Decoding parses hex digit pairs into bytes, permutes the bits
 * of each byte, reverses the byte order and builds a String. load reports success as 1 and
 * anything else as 0.
 */
package com.autonavi.xmgd.application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Yaho {
	public static final String TRUTH = "YYSGDSG";
	public static String ActiveCode;
	public static String exception = "";

	/**
	 * Returns 0 when the file is absent, cannot be opened or read, or lacks the prefix; ActiveCode
	 * keeps any earlier value in those cases.
	 */
	public static int load(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			String info = null;
			try {
				info = convertInputSteamToString(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (info != null) {
				if (info.startsWith(TRUTH)) {
					// Everything after the prefix is decoded; line breaks were already removed by
					// the reader, so a code split across lines is joined.
					ActiveCode = doDeCode(info.substring(TRUTH.length(),info.length()));
					return 1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Concatenates all lines without separators; readLine drops the terminators, so "ab\ncd"
	 * yields "abcd". Returns null if reading throws.
	 */
	public static String convertInputSteamToString(InputStream steamIn) {
		String result = null;
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(steamIn));
		StringBuilder stringBuilder = new StringBuilder();
		String strLine = null;
		try {
			strLine = bufferReader.readLine();
			while (strLine != null) {
				stringBuilder.append(strLine);
				strLine = bufferReader.readLine();
			}
			steamIn.close();
			result = stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static String doDeCode(String inputStr) {
		String result = null;
		if (inputStr != null) {
			// 从16进制字符串转换为2进制
			int hexStrLen = inputStr.length();
			char[] hexChars = new char[hexStrLen];
			inputStr.getChars(0, hexStrLen, hexChars, 0);
			// An odd-length input gives len/2 bytes and its last character is ignored, because the
			// loop stops at hexStrLen - 1.
			byte[] hex = new byte[hexStrLen / 2];
			for (int i = 0; i < hexStrLen - 1; i += 2) {
				int high = getIntFromChar(hexChars[i]);
				int low = getIntFromChar(hexChars[i + 1]);
				// Two digits form one byte, high nibble first; "3c" gives 3 << 4 | 12 = 0x3C.
				hex[i / 2] = (byte) ((byte) ((high << 4) & 0xF0) | (byte) (low & 0x0F));
			}

			// 第1至6位逆序，最低位和最高位不变
			int len = hexStrLen / 2;
			// Bits 0 and 7 stay put and bits 1–6 are mirrored: bit1↔bit6, bit2↔bit5, bit3↔bit4.
			// For example, 0x02 becomes 0x40 and 0x81 stays 0x81.
			for (int i = 0; i < len; i++) {
				byte old = hex[i];
				byte _new = 0;
				_new |= (old & 0x1);
				_new |= ((old & 0x2) << 5);
				_new |= ((old & 0x4) << 3);
				_new |= ((old & 0x8) << 1);
				_new |= ((old & 0x10) >> 1);
				_new |= ((old & 0x20) >> 3);
				_new |= ((old & 0x40) >> 5);
				_new |= (old & 0x80);
				hex[i] = _new;
			}

			// 逆序
			for (int i = 0; i < len / 2; i++) {
				// Swaps from both ends, so a 3-byte array [a,b,c] becomes [c,b,a] and the middle
				// byte stays in place.
				byte temp = hex[i];
				hex[i] = hex[len - i - 1];
				hex[len - i - 1] = temp;
			}

			// Bytes are turned into text with the platform's default charset.
			result = new String(hex);
		}
		return result;
	}

	/**
	 * Only lowercase hex digits are recognised; 'A'–'F' and any other character give 0, so "FF"
	 * parses as 0x00.
	 */
	private static int getIntFromChar(char ch) {
		int result = 0;
		switch (ch) {
		case '0':
			break;
		case '1':
			result = 1;
			break;
		case '2':
			result = 2;
			break;
		case '3':
			result = 3;
			break;
		case '4':
			result = 4;
			break;
		case '5':
			result = 5;
			break;
		case '6':
			result = 6;
			break;
		case '7':
			result = 7;
			break;
		case '8':
			result = 8;
			break;
		case '9':
			result = 9;
			break;
		case 'a':
			result = 10;
			break;
		case 'b':
			result = 11;
			break;
		case 'c':
			result = 12;
			break;
		case 'd':
			result = 13;
			break;
		case 'e':
			result = 14;
			break;
		case 'f':
			result = 15;
			break;
		default:
			result = 0;
		}
		return result;
	}
}
