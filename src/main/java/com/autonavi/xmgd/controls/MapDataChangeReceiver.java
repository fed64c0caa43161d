/*
 * Broadcast receiver that, for any intent carrying an action, logs, dismisses the activity's tip
 * popup and repaints the map when navigation logic exists.
 */
package com.autonavi.xmgd.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.utility.Tool;

class MapDataChangeReceiver extends BroadcastReceiver {
	private GDMapActivity mapActivity;

	MapDataChangeReceiver(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents without an action are dropped before the activity is touched.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for MapData Change!");
		mapActivity.dismissTipPopup();
		if (mapActivity.naviLogic != null){
			mapActivity.naviLogic.repaintMap();
		}
	}
}
