/*
 * Turns status-code broadcasts, for the action DALink registers it under, into connection-state
 * bundles on the owning DALink's callback.
 */
package com.plugin.installapk.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DABroadcastReciver extends BroadcastReceiver {
	final DALink dalink;

	DABroadcastReciver(DALink mlink) {
		super();
		dalink = mlink;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.autonavi.cvc.da.code")) {
			int code = intent.getIntExtra("code", 0);
			String msg=intent.getStringExtra("message");
			// Code 1020 reports connected and 1021 disconnected, both as msg_id 0 bundles shaped
			// like the one startLink sends; other codes and the message extra are ignored.
			if(code==1020){
				// The callback is read on each broadcast, so once quitLink has cleared it nothing
				// is delivered.
				if(dalink.mLinkCallBack!=null){
					Bundle bun = new Bundle();
					bun.putInt("msg_id", 0);
					bun.putBoolean("info_connect_state", true);
					dalink.mLinkCallBack.onReceivedLinkData(bun);
				}
			}else if (code==1021){
				if(dalink.mLinkCallBack!=null){
					Bundle bun = new Bundle();
					bun.putInt("msg_id", 0);
					bun.putBoolean("info_connect_state", false);
					dalink.mLinkCallBack.onReceivedLinkData(bun);
				}
			}
		}
	}

}
