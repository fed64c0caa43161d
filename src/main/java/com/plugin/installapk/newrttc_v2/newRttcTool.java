/*
 * Shared helpers for the traffic plugin: a lazily created shared instance, a great-circle distance
 * in metres, a connectivity check and a single reused Toast. The distance helper is static; the
 * other two need the instance.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class newRttcTool {
	private static final double EARTH_RADIUS = 6378.137;
	private Toast mToast;

	private static newRttcTool tool;

	public static newRttcTool createTool() {
		if (tool == null) {
			tool = new newRttcTool();
		}
		return tool;

	}

	/**
	 * Degrees to radians, e.g. 180 becomes π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine formula on a sphere of radius 6378.137 km, converted to metres and truncated. For
	 * (0,0) to (0,1): s = 0.0174533 rad, × 6378.137 = 111.3195 km, giving 111319.
	 */
	public static long getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = s * 1000;
		return (long) s;
	}

	/**
	 * Returns true if any network reports CONNECTED, and false when the manager or its array is
	 * null.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i] != null) {
						if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * One Toast is built with the first caller's context and reused afterwards, so repeated calls
	 * replace its text and do not stack new toasts.
	 */
	public void showToast(String content, Context context) {
		if (mToast == null) {
			mToast = Toast.makeText(context, "null",
					Toast.LENGTH_SHORT);
		}
		if (mToast != null) {
			mToast.setText(content);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
}
