/*
 * Stand-in for the speech recognition SDK's settings (com.iflytek.Setting), an outside library
 * that is not served. Written from its caller (speechcommand.MscSpeechService): it keeps the
 * values the app sets, for tests to read.
 */
package com.iflytek;

import java.util.Locale;

public class Setting {
	/** What the app set last (for tests). */
	public static boolean logcat;
	public static Locale language = Locale.CHINESE;

	public static void showLogcat(boolean show) {
		logcat = show;
	}

	public static void setLanguage(Locale locale) {
		language = locale;
	}
}
