/*
 * Passes update-broadcast extras to the activity's updateInfo and finishes the activity on a
 * finish broadcast; other actions and null intents are ignored.
 */
package com.plugin.installapk.highwaymode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 更新highway mode 的广播
 */
class UpdateReceiver extends BroadcastReceiver {
	final HighWayMode highWayMode;

	UpdateReceiver(HighWayMode activity) {
		highWayMode = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (HighWayModeAction.PLUGIN_ACTION_HIGHWAY_UPDATE_VIEW.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				// An update without extras is dropped.
				if (bundle != null) {
					highWayMode.updateInfo(bundle);
				}
			} else if (HighWayModeAction.PLUGIN_ACTION_HIGHWAY_FINISH.equals(intent.getAction())) {
				highWayMode.finish();
			}
		}
	}
}
