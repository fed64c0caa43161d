package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home key while the data update screen is shown (ACTION_CLOSE_SYSTEM_DIALOGS with reason
 * "homekey"): running downloads go on in the background, with their progress in the
 * notification. onStart takes the service back to the foreground.
 */
class HomePressReceiver extends BroadcastReceiver {
	final DataUpdate dataUpdate;
	HomePressReceiver(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra("reason");
		if ("homekey".equals(reason) && dataUpdate.mBinder != null
				&& dataUpdate.mBinder.isAnyTaskRunning()) {
			GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] home key, downloads go on in background");
			dataUpdate.mBinder.setInBackground(true);
		}
	}
}
