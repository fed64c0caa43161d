/*
 * Stand-in for the crash-report library (ACRA, repackaged as com.meltadex.acra) that the app
 * links against; the library itself is not available. Only the calls the app makes: custom
 * key/value data attached to later crash reports, kept here in memory.
 */
package com.meltadex.acra;

import java.util.HashMap;
import java.util.Map;

public class AutoNaviCrashReport {

	private static final Map<String, String> customData = new HashMap<String, String>();

	private AutoNaviCrashReport() {
	}

	/**
	 * @return the value stored before under key, or null
	 */
	public static synchronized String putCustomData(String key, String value) {
		return customData.put(key, value);
	}

	/**
	 * Older name of putCustomData.
	 */
	public static String AddCustomData(String key, String value) {
		return putCustomData(key, value);
	}

	public static synchronized String getCustomData(String key) {
		return customData.get(key);
	}
}
