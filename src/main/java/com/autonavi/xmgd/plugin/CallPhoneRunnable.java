/*
 * Places or prepares a phone call for the activity held by a JSBaseCallBack: run builds a tel:
 * intent from the stored number and starts it, and shows a short toast if no activity can handle
 * it.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class CallPhoneRunnable implements Runnable {

	private final int mode;
	private final String number;
	
	final JSBaseCallBack callback;
	
	CallPhoneRunnable(JSBaseCallBack cal, int m, String num){
		callback=cal;
		mode=m;
		number=num;
	}
	
	@Override
	public void run() {
		String action = "";
		// Mode 0 calls straight away with ACTION_CALL; any other value, such as 1 or -1, only
		// opens the dialer with the number filled in.
		if (0 == mode) {
			action = Intent.ACTION_CALL;
		} else {
			action = Intent.ACTION_DIAL;
		}
		Intent intent = new Intent(action, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			callback.mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(callback.mActivity, "无法启动活动！",
					Toast.LENGTH_SHORT).show();
		}

	}

}
