/*
 * A bound service that logs each lifecycle callback when logging is on and passes every bind
 * request to a shared helper, which picks the binder from the intent.
 */
package com.autonavi.xmgd.naviservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.autonavi.xmgd.utility.Tool;

public class NaviService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		if( Tool.LOG ) Tool.LOG_D( "autonavi60", "[NaviService] onBind" );
		
		return NaviServiceHelper.getInstance().getBinder(intent);
	}

	@Override
	public void onCreate() {
		if( Tool.LOG ) Tool.LOG_D( "autonavi60", "[NaviService] onCreate" );
		super.onCreate();
		
		// Moves the service to the foreground at creation, with an id of 0 and no notification.
		startForeground(0, null);
	}

	@Override
	public void onDestroy() {
		if( Tool.LOG ) Tool.LOG_D( "autonavi60", "[NaviService] onDestroy" );
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if( Tool.LOG ) Tool.LOG_D( "autonavi60", "[NaviService] onStart" );
		super.onStart(intent, startId);
	}

}
