/*
 * Receives broadcasts and branches on the intent action, matching it against five of the app and
 * navigation action strings declared below. Each branch reads the package name extra, and app
 * start also reads the version code and version name.
 */
package com.autonavi.cvc.hud.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DABroadcastReciver extends BroadcastReceiver {
	
	/**
	 * These actions are matched in onReceive by exact, case-sensitive equals.
	 */
	public static String BROADCAST_MES_APP_START = "com.autonavi.cvc.hud.AppStart";
	public static String BROADCAST_MES_APP_QUIT = "com.autonavi.cvc.hud.AppQuit";
	public static String BROADCAST_MES_ERROR_QUIT = "com.autonavi.cvc.hud.ErrorQuit";
	public static String BROADCAST_MES_NAVI_START = "com.autonavi.cvc.hud.NaviStart";
	public static String BROADCAST_MES_NAVI_END = "com.autonavi.cvc.hud.NaviEnd";
	public static String BROADCAST_MES_MUSIC_PREV = "com.autonavi.cvc.hud.musicPrev";
	public static String BROADCAST_MES_MUSIC_NEXT = "com.autonavi.cvc.hud.musicNext";
	
	/**
	 * These extras are read with getStringExtra, which returns null when the key is absent or
	 * holds a non-String value.
	 */
	private static String APP_PACKAGE_NAME = "package_name";
	private static String VERSION_CODE = "version_code";
	private static String VERSION_NAME = "version_name";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each later test is reached only if the earlier ones fail, so at most one branch runs per
		// broadcast.
		String action = intent.getAction();
		
		if (action.equals(BROADCAST_MES_APP_START)) {
			intent.getStringExtra(APP_PACKAGE_NAME);
			intent.getStringExtra(VERSION_CODE);
			intent.getStringExtra(VERSION_NAME);
			
		} else if (action.equals(BROADCAST_MES_APP_QUIT)) {
			intent.getStringExtra(APP_PACKAGE_NAME);
			
			
		} else if (action.equals(BROADCAST_MES_ERROR_QUIT)) {
			intent.getStringExtra(APP_PACKAGE_NAME);
			
			
		} else if (action.equals(BROADCAST_MES_NAVI_START)) {
			intent.getStringExtra(APP_PACKAGE_NAME);
			
			
		} else if (action.equals(BROADCAST_MES_NAVI_END)) {
			intent.getStringExtra(APP_PACKAGE_NAME);
			
		}
		

	}
}
