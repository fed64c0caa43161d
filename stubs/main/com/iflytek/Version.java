/*
 * Stand-in for the speech recognition SDK's version (com.iflytek.Version), an outside library
 * that is not served. Written from its caller (speechcommand.MscSpeechService, which logs it).
 */
package com.iflytek;

public class Version {
	public static String getVersion() {
		return "stand-in";
	}
}
