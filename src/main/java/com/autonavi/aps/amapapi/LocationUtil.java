package com.autonavi.aps.amapapi;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.SystemClock;

import org.json.JSONObject;

/**
 * Small helpers of the location code: clock, signal units, distances and validity checks.
 */
public class LocationUtil {
	/** Wall-clock time of the first gps fix since start, 0 before it. */
	private static long gpsFixedTime = 0;

	/** GSM signal in asu (0..31) to dBm; 99 (unknown) gives the weakest, -113. */
	public static int asuToDbm(int asu) {
		if (asu < 0 || asu > 31) {
			return -113;
		}
		return -113 + 2 * asu;
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/** Monotonic milliseconds since boot, for measuring intervals. */
	public static long nowMillis() {
		return SystemClock.elapsedRealtime();
	}

	/** Distance in metres between two fixes. */
	public static float distance(AmapLoc a, AmapLoc b) {
		float[] results = new float[1];
		Location.distanceBetween(a.getLat(), a.getLon(), b.getLat(), b.getLon(), results);
		return results[0];
	}

	public static NetworkInfo getNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	public static boolean hasKey(JSONObject jo, String key) {
		return jo != null && key != null && jo.has(key) && !jo.isNull(key);
	}

	/** A usable fix: a position on the earth that isn't 0/0, with a positive accuracy. */
	public static boolean isValid(AmapLoc loc) {
		return isValidLocation(loc) && loc.getAccuracy() > 0;
	}

	public static boolean isValidLocation(AmapLoc loc) {
		return loc != null && isValidPosition(loc.getLon(), loc.getLat());
	}

	public static boolean isValidLocation(Location loc) {
		return loc != null && isValidPosition(loc.getLongitude(), loc.getLatitude());
	}

	private static boolean isValidPosition(double lon, double lat) {
		if (lon == 0 && lat == 0) {
			return false;
		}
		return lon >= -180 && lon <= 180 && lat >= -90 && lat <= 90;
	}

	/** A wifi scan entry worth sending: a real access point address and a signal level. */
	public static boolean isValidScanResult(ScanResult sr) {
		if (sr == null || sr.BSSID == null) {
			return false;
		}
		String bssid = sr.BSSID.trim();
		if (bssid.length() == 0 || bssid.equals("00:00:00:00:00:00") || bssid.equals("ff:ff:ff:ff:ff:ff")) {
			return false;
		}
		return sr.level < 0 && sr.level > -128;
	}

	public static void onGpsFixed() {
		if (gpsFixedTime == 0) {
			gpsFixedTime = currentTime();
		}
	}

	public static long getGpsFixedTime() {
		return gpsFixedTime;
	}
}
