/*
 * Stand-in for the report data of the crash-report library (ACRA, repackaged as
 * com.meltadex.acra); the library itself is not available. Only the calls the app makes: one
 * shared set of key/value fields, filled with chained put calls.
 */
package com.meltadex.acra;

import java.util.HashMap;
import java.util.Map;

public class CrashReportData {

	private static CrashReportData instance;

	private final Map<String, String> fields = new HashMap<String, String>();

	private CrashReportData() {
	}

	public static synchronized CrashReportData getInstance() {
		if (instance == null) {
			instance = new CrashReportData();
		}
		return instance;
	}

	public synchronized CrashReportData put(String key, String value) {
		fields.put(key, value);
		return this;
	}

	public synchronized String get(String key) {
		return fields.get(key);
	}
}
