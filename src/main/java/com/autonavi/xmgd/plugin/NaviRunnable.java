/*
 * Asks a navigation activity to route to a point. run packs latitude, longitude and label into a
 * NAVI: URI and sends it with a custom action. It shows a toast if nothing handles that action.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class NaviRunnable implements Runnable {

	private final double latitude;
	private final double longitude;
	final JSBaseCallBack callback;
	private final String label;
	
	NaviRunnable(JSBaseCallBack call,double lati, double longi, String lab){
		callback=call;
		latitude=lati;
		longitude=longi;
		label=lab;
	}
	
	@Override
	public void run() {
		// For 39.9, 116.4 and label "Home", the data is NAVI:39.9,116.4,Home, with a trailing
		// comma.
		String value = "NAVI:" + latitude + "," + longitude + "," + label + ",";
		Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
		Uri data = Uri.parse(value);
		intent.setData(data);
		try {
			callback.mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(callback.mActivity, "无法启动活动！",
					Toast.LENGTH_SHORT).show();
		}

	}

}
