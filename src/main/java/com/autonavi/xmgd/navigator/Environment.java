package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.utility.Tool;

/**
 * Ends the application as the map's exit does: the map is brought forward with its exit action.
 */
public final class Environment {

	private Environment() {
	}

	public static void exit() {
		Context context = Tool.getTool().getApplicationContext();
		Intent intent = new Intent(context, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
