/*
 * Provides shared helpers: a singleton, built on the first createTool call, that checks
 * connectivity and shows one reused centred toast, plus a static great-circle distance function
 * returning metres.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class Tool {
	/**
	 * Radius is in kilometres; getDistance multiplies by 1000 to return metres.
	 */
	private static final double EARTH_RADIUS = 6378.137;
	//全局单例
	private static Tool tool;
	//生成的物体
	private Toast mToast;

	public static Tool createTool() {
		if (tool==null) {
			tool = new Tool();
		}
		return tool;
	}
    
    
    /**
	 * 计算两点之间的距离
	 * @param lat1 纬度
	 * @param lon1 经度
	 * @param lat2 纬度
	 * @param lon2 经度
	 * @return  两点间距离（m）
	 */
	public static long getDistance(final double lat1, final double lon1,final double lat2, final double lon2) {
		// Haversine formula. For example, points one degree of latitude apart on the same meridian
		// give s = 0.0174533 rad, times 6378.137 km is 111.3195 km, and after the cast that is
		// 111319 m; the cast truncates toward zero.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lon1) - rad(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = s * 1000;
		return (long) (s);
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public  boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// Any network in the CONNECTED state counts, not only the active one; a null manager
			// or null array gives false.
			NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
			if (netWorkInfo != null)
				for (int i = 0; i < netWorkInfo.length; i++) {
					if (netWorkInfo[i] != null && netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
		}
		return false;
	}
	public void showToast(final String message, final Context context)
	{
		if (mToast==null) {
			// Created once from the application context with placeholder text, so later calls
			// reuse this Toast and only change its text.
			mToast=Toast.makeText(context.getApplicationContext(), "null", Toast.LENGTH_SHORT);
		}
		if (mToast!=null) {
			mToast.setText(message);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}

}
