/*
 * Runs LocationBL's chores on the looper it is given: registering the GPS status listener, and a
 * repeating loop that appends the engine's location log to a file every
 * NOTIFY_UPDATE_LOCATION_INTERVAL milliseconds.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.util.Tool;

import java.io.File;

class LocationHandler extends Handler {
	static final int WHAT_ADD_GPS_STATUS_LISTENER = 1;
	static final int WHAT_LOG_LOCATION_INFO = 2;

	final LocationBL locationBL;

	public LocationHandler(LocationBL locationBL, Looper looper) {
		super(looper);
		this.locationBL = locationBL;
	}

	/**
	 * 打印GPS log
	 */
	private void logGpsInfo() {
		// Casts mNaviBL to NaviBLImpl; nothing is written unless NMEA dumping is on and a log file
		// exists, and the engine gets a 4096-byte buffer per cycle.
		NaviBLImpl naviBLImpl = (NaviBLImpl) locationBL.mNaviBL;
		
		if (naviBLImpl.isDumpNMEA()) {
			File gpsLogFile = naviBLImpl.getGpsLogFile();
			if (gpsLogFile != null) {
				byte[] bytes = new byte[4096];
				int bytesLength = naviBLImpl.GDBL_GetLocLogString(bytes, bytes.length);
				Tool.writeFile(gpsLogFile, bytes, bytesLength, true);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case WHAT_ADD_GPS_STATUS_LISTENER:
			try {
				locationBL.mLocManager.addGpsStatusListener(locationBL);
			} catch (SecurityException e) {
				
			}
			break;
		case WHAT_LOG_LOCATION_INFO:
			logGpsInfo();
			// Removing pending copies before rescheduling keeps a single logging loop even if the
			// message was sent twice.
			locationBL.mLocationHandler.removeMessages(WHAT_LOG_LOCATION_INFO);
			locationBL.mLocationHandler.sendEmptyMessageDelayed(WHAT_LOG_LOCATION_INFO, LocationBL.NOTIFY_UPDATE_LOCATION_INTERVAL);
			break;
		default:
			break;

		}

	}
}
