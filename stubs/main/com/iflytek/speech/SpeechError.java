/*
 * Stand-in for the speech recognition SDK (com.iflytek.speech), an outside library that is not
 * served. Written from its caller (speechcommand.MscSpeechService), which subtracts 20000 from the
 * code: 20010 no match, 20011 no speech heard, 20002 client error (see its mapping).
 */
package com.iflytek.speech;

public class SpeechError {
	public static final int ERROR_CLIENT = 20002;
	public static final int ERROR_NO_MATCH = 20010;
	public static final int ERROR_NO_SPEECH = 20011;

	private final int code;
	private final String desc;

	public SpeechError(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDesc() {
		return desc;
	}
}
