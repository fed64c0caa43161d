package com.autonavi.xm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.util.Log;

/**
 * Log switch and helpers of the engine binding. Everything goes to android.util.Log under one tag.
 * LOG gates the debug lines callers guard with "if (Logger.LOG)"; IS_LOG_TMC gates the TMC trace and
 * IS_LOG_GPS the NMEA dump of the location module.
 */
public class Logger {
	public static final String TAG = "engine_trace";

	public static boolean LOG = true;
	public static boolean IS_LOG_TMC = false;
	public static boolean IS_LOG_GPS = false;

	public static void setLogStatus(boolean status) {
		LOG = status;
	}

	public static void LOG_D(String msg) {
		if (LOG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Errors are always written, whatever the switch says.
	 */
	public static void LOG_E(String msg) {
		Log.e(TAG, msg);
	}

	public static void LOG_E(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}

	/**
	 * Time of day with milliseconds, put in front of trace lines.
	 */
	public static String getNow() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
		return format.format(new Date());
	}

	/**
	 * Name of the method that stands depth frames down the current stack (0 is getStackTrace itself,
	 * 1 this method, 2 its caller, ...), as Class.method; empty when the stack is not that deep.
	 */
	public static String getCurrentMethodName(int depth) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (depth < 0 || depth >= stack.length) {
			return "";
		}
		StackTraceElement element = stack[depth];
		String className = element.getClassName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return className + "." + element.getMethodName();
	}
}
