package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage-analytics SDK's entry point (com.umeng.analytics.MobclickAgent). The real
 * SDK sends the events to its servers, which can't be reached from here: this one keeps them in
 * memory, where a test can read them, and sends nothing.
 */
public class MobclickAgent {
	/** What the app reported, in order: "event ID[ label]", "pause NAME", "resume NAME", "error TEXT". */
	public static final List<String> events = new ArrayList<String>();
	static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void onEvent(Context context, String id) {
		record("event " + id);
	}

	public static void onEvent(Context context, String id, String label) {
		record("event " + id + " " + label);
	}

	public static void onEvent(Context context, String id, Map<String, String> map) {
		record("event " + id + " " + map);
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getName());
	}

	public static void reportError(Context context, String error) {
		record("error " + error);
	}

	public static void reportError(Context context, Throwable e) {
		record("error " + e);
	}

	private static synchronized void record(String what) {
		events.add(what);
	}
}
