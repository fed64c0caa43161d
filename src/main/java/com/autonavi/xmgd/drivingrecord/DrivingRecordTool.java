/*
 * Static helpers for driving-record screens and requests: unit conversion, formatting of times in
 * the server's yyyyMMddHHmmss form, name shortening and star levels. The class also collects
 * device and app details, which DrivingRecordShare sends as request headers, and wraps network,
 * file and toast checks. Bad input returns "", 0 or false rather than throwing.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 驾驶记录的工具方法：距离与时间的格式、星级、设备与版本信息、提示。
 */
public class DrivingRecordTool {

	/** 与服务端交换的时间格式 */
	private static final String STANDARD_FORMAT = "yyyyMMddHHmmss";
	/** 列表中起止点名称的最大长度 */
	private static final int SHORT_NAME_LENGTH = 6;

	private DrivingRecordTool() {
	}

	/**
	 * @param totalDistance 距离（米）
	 * @return 公里数，保留一位小数
	 */
	public static double countTotalDistance(double totalDistance) {
		// For example, 12345 m gives 123.45, rounded to 123, then 12.3 km; 12350 m gives 123.5,
		// rounded half up to 124, then 12.4.
		return Math.round(totalDistance / 100) / 10d;
	}

	/**
	 * @param time 系统时间（毫秒）
	 * @return 标准格式的时间，例如 20140101083000
	 */
	public static String getStandardFormatTime(long time) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; it uses the
		// device's default time zone, and Locale.US keeps the digits ASCII.
		return new SimpleDateFormat(STANDARD_FORMAT, Locale.US).format(new Date(time));
	}

	/**
	 * @param time 以字符串表示的系统时间（毫秒）
	 */
	public static String getStandardFormatTime(String time) {
		try {
			// Long.parseLong throws NumberFormatException for null, empty or non-digit text, and
			// all of these return "".
			return getStandardFormatTime(Long.parseLong(time));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * @param standardTime 标准格式的时间
	 * @return 系统时间（毫秒）；格式不对时为 0
	 */
	public static long getSystemFormatTime(String standardTime) {
		if (standardTime == null) {
			return 0;
		}
		try {
			// trim tolerates surrounding spaces. The text is read in the default time zone, so on
			// the same device this reverses getStandardFormatTime.
			return new SimpleDateFormat(STANDARD_FORMAT, Locale.US).parse(standardTime.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * @param time 以字符串表示的系统时间（毫秒）
	 * @return 年-月-日
	 */
	public static String getYearMonthDay(String time) {
		try {
			// Null or non-numeric input throws NumberFormatException, which becomes "".
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 名称过长时截短并加省略号
	 */
	public static String getShortName(String name) {
		if (name == null) {
			return "";
		}
		// Lengths count UTF-16 units: "abcdefgh" (8) becomes "abcdef…", while a name of exactly 6
		// stays unchanged.
		if (name.length() > SHORT_NAME_LENGTH) {
			return name.substring(0, SHORT_NAME_LENGTH) + "…";
		}
		return name;
	}

	/**
	 * @return 驾驶得分对应的星级（0-5）
	 */
	public static int getStarNum(double score) {
		// Negative scores give 0 without calling Calculate; otherwise the cast truncates
		// countLevel's result toward zero.
		if (score < 0) {
			return 0;
		}
		return (int) new Calculate().countLevel(score);
	}

	public static String getApkVersion() {
		Resource res = Resource.getResource();
		// Returns "" instead of null because the value is used as an HTTP header in
		// DrivingRecordShare.
		return res == null || res.mApkVersion == null ? "" : res.mApkVersion;
	}

	public static String getMapVersion() {
		if (NaviApplication.NAVIDATA == null) {
			return "";
		}
		// "data/" is appended directly, so NAVIDATA must already end with a path separator.
		return StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/");
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getPhoneVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getimei() {
		return Tool.getTool().getImei();
	}

	public static boolean isConnectInternet(Context context) {
		return Tool.isNetworkAvailable(context);
	}

	public static boolean isFileExist(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	public static void makeText(Context context, int resId) {
		// A null context is skipped silently, with no toast shown.
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
