package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.utility.Tool;

class NewRttcInstance$UpdateReceiver extends BroadcastReceiver {

	final NewRttcInstance outer;

    NewRttcInstance$UpdateReceiver(NewRttcInstance newrttcinstance) {
		super();
		outer = newrttcinstance;
	}

	@Override
	public void onReceive(Context paramContext, Intent intent) {
		if (intent != null && intent.getAction() != null) {
			Bundle da = new Bundle();
			if (intent.getAction().equals("com.plugin.installapk.realtraffic.manualgetcontent")) {
				if (Tool.LOG) {
					Tool.LOG_D("rttc.debug", "手动获取  =");
				}
				da = intent.getExtras();
				// Needs at least two non-null entries: [0] is read as longitude and [1] as
				// latitude. Anything less drops the request.
				String[] gpsInfo = da != null ? da.getStringArray("gps_info") : null;
				if (gpsInfo == null || gpsInfo.length < 2
						|| gpsInfo[0] == null || gpsInfo[1] == null) {
					return;
				}
				// Stored before the network check, so it is kept even when offline.
				outer.mGpsInfo = gpsInfo;
				if (newRttcTool.createTool().isNetworkAvailable(outer.mContext)) {
					double lon;
					double lat;
					// A non-numeric value aborts without touching mLon/mLat, so the last good
					// position stays.
					try {
						lon = Double.parseDouble(gpsInfo[0]);
						lat = Double.parseDouble(gpsInfo[1]);
					} catch (NumberFormatException e) {
						return;
					}
					outer.mLon = lon;
					outer.mLat = lat;
					if (outer.mLocationService != null) {
						outer.mLocationService.startCount();
						outer.mLocationService.setIfManualGet(true);
						outer.mLocationService.startGps(outer.isAutoState);
					}

				} else {
					newRttcTool.createTool().showToast(
							outer.mContext.getResources().getString(
									2131231409), outer.mContext);
				}
			} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.autogetcontent")) {
				if (newRttcTool.createTool().isNetworkAvailable(outer.mContext)) {
					// Starts only once per auto session. startGps runs while isAutoState is still
					// false, and the flag is set afterwards.
					if (!outer.isAutoState) {
						outer.autoGetRealTrafficContent();
						outer.isAutoState = true;
					}

				}
			} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.setrequestfreq") ) {
				da = intent.getExtras();
				if (da == null) {
					return;
				}
				// An absent key yields 0.
				int freq = da.getInt("request_fred");
				outer.setRequestFreq(freq);
			} else if (intent.getAction().equals("com.plugin.installapk.realtraffic.removeautogetcontent")) {
				// Stops location updates but keeps the service, so auto mode can be started again.
				if (outer.isAutoState) {
					if (outer.mLocationService != null) {
						outer.mLocationService.removeLocationManage();
					}
					outer.isAutoState = false;

				}
			}
		}

	}

}
