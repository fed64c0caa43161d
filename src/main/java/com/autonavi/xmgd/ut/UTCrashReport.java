package com.autonavi.xmgd.ut;

import com.autonavi.xmgd.analytics.UTTool;
import com.ut.mini.UTAnalytics;

/**
 * Turns the UT crash catching on and off: UTTool is the listener the UT SDK tells of caught
 * crashes. init() may be called more than once.
 */
public class UTCrashReport {
	private static boolean started = false;

	public static synchronized void init() {
		if (!started) {
			UTAnalytics.getInstance().setCrashCaughtListener(UTTool.getInstance());
			started = true;
		}
	}

	public static synchronized void release() {
		if (started) {
			UTAnalytics.getInstance().setCrashCaughtListener(null);
			started = false;
		}
	}
}
