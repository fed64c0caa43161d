/*
 * Reads an activation code from a file: the file's lines are joined, the fixed TRUTH prefix is
 * checked and stripped, and the rest is decoded from hex into ActiveCode. Decoding turns hex pairs
 * into bytes, mirrors bits 1 to 6 of every byte, then reverses the byte order.
 */
package com.autonavi.xmgd.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Yaho {

	/** 序列号 */
	public static String	ActiveCode = null;

	public static String	exception = "";

	/** 序列号文件内容的前缀 **/
	public static final String	 TRUTH = "YYSGDSG";

	/**
	 * IO流转换成String对象
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String convertInputSteamToString(InputStream inputStream) {
		// This uses the platform default charset and drops line terminators, so a code split
		// across lines is rejoined without separators. The stream is closed only when reading
		// succeeds, and on error null is returned.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();

		try {
			String line = bufferedReader.readLine();
			while (line != null) {
				stringBuilder.append(line);
				line = bufferedReader.readLine();
			}
			inputStream.close();
			return stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密关键字
	 * 
	 * @param code
	 * @return
	 */
	private static String doDeCode(String code) {
		if (code != null) {
			int byteSize = code.length();
			char[] rawChar = new char[byteSize];
			code.getChars(0, byteSize, rawChar, 0);
			
			byte[] rawByte = new byte[byteSize/2];
			// The high nibble comes first, so "4a" gives 0x4A, and an odd trailing character is
			// ignored.
			for (int i = 0; i < byteSize - 1; i += 2) {
				byte byte_out = (byte) ((getIntFromChar(rawChar[i]) << 4) & 0xF0);
				byte byte_in = (byte) (getIntFromChar(rawChar[i + 1]) & 0x0F);
				rawByte[i / 2] = (byte) (byte_out | byte_in);

			}
			
			int midLen = byteSize / 2;
			for (int i = 0; i < midLen; i++) {
				byte byte_obj = rawByte[i];
				// Bits 0 and 7 stay put and bits 1-6 are mirrored, so 0x02 becomes 0x40 and 0x40
				// becomes 0x02.
				rawByte[i] = (byte)((byte_obj & 0x80) |
									((byte_obj & 0x02) << 5)|
					                ((byte_obj & 0x04) << 3)|
					                ((byte_obj & 0x08) << 1)|
					                ((byte_obj & 0x10) >> 1)|
					                ((byte_obj & 0x20) >> 3)|
					                ((byte_obj & 0x40) >> 5)|
					                ( byte_obj & 0x01) );
			}
			
			byte temp_byte;
			int _temp = midLen / 2;
			// Swaps from both ends to reverse the decoded bytes. With an odd count the middle byte
			// stays in place.
			for (int i = 0; i< _temp; i++) {
				temp_byte = rawByte[i];
				rawByte[i] =  rawByte[midLen - i - 1];
				rawByte[midLen - i - 1] =temp_byte;	
			}
			
			return new String(rawByte);
		}
            return null;
	}

	/**
	 * 根据参数返回0-15
	 * 
	 * @param c
	 * @return
	 */
        private static int getIntFromChar(char c) {
		// Only lowercase hex is recognized, and uppercase letters and any other character map to
		// 0.
		int result = 0;
		switch (c) {
		case '0':
			result = 0;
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
		}

		return result;
	}

	/** 尝试从制定文件中获得序列号 */
	public static int load(String path) {

		boolean flag = false;

		File file = new File(path);

		if (file.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(file);

				String key = convertInputSteamToString(inputStream);
				// ActiveCode is set only here, so on failure it keeps any earlier value. The
				// method returns 1 when a code was loaded and 0 otherwise.
				if (key != null && key.startsWith(TRUTH)) {
					ActiveCode = doDeCode(key.substring(
							TRUTH.length(), key.length()));
					flag = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return flag ? 1 : 0;
	}
}
