package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataUpdateService$DataUpdateReceiver extends BroadcastReceiver {
	final DataUpdateService service;

	DataUpdateService$DataUpdateReceiver(DataUpdateService service) {
        this.service = service;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored.
		if(intent == null || intent.getAction() == null) {
			return ;
		}
		final String action = intent.getAction();
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateServiceReciver action = " + action);
		// Actions are matched case-insensitively. EXIT_DATAUPDATE clears the running flag before
		// stopping, while BROADCAST_EXIT_MAP only stops the service.
		if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP")) {
			service.stopService();
		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE")) {
			service.mIsDataUpdateRunning = true;
		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE")) {
			service.mIsDataUpdateRunning = false;
			service.stopService();
		} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE")) {
			service.reqDataList();
		}
	}
}
