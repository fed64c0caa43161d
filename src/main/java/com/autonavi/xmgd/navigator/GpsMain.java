package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.utility.Tool;

/**
 * Restarts the application as the map's restart does: the map is brought forward with its
 * restart action (it exits, then starts again).
 */
public final class GpsMain {

	private GpsMain() {
	}

	public static void reboot() {
		Context context = Tool.getTool().getApplicationContext();
		Intent intent = new Intent(context, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
