/*
 * Stand-in for the speech recognition SDK's settings (com.iflytek.Setting), an outside library
 * that is not served. Written from its caller (speechcommand.MscSpeechService): it keeps the
 * values the app sets, for tests to read.
 */
package com.iflytek;

import java.util.Locale;

public class Setting {
	private static boolean logcat;
	private static Locale language = Locale.CHINESE;

	public static void showLogcat(boolean show) {
		logcat = show;
	}

	public static boolean isShowLogcat() {
		return logcat;
	}

	public static void setLanguage(Locale locale) {
		language = locale;
	}

	public static Locale getLanguage() {
		return language;
	}
}
