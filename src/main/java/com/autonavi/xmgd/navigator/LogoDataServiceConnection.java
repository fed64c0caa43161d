package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xmgd.citydata.DataUpdateService;
import com.autonavi.xmgd.utility.Tool;

/**
 * Connection of Logo to DataUpdateService for the auto unzip: once bound, Logo listens for the
 * result and the pending zip files found in download/ are unzipped.
 */
class LogoDataServiceConnection implements ServiceConnection {
	private final Logo logo;

	LogoDataServiceConnection(Logo logo) {
		this.logo = logo;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onServiceConnected");
		}
		logo.dataServiceBound = true;
		logo.unzipBinder = (DataUpdateService.AutoUnzipBinder) service;
		logo.unzipBinder.addAutoUnzipListener(logo);
		logo.unzipBinder.doUnzip(logo.zipFiles);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onServiceDisconnected");
		}
		logo.unzipBinder = null;
		logo.dataServiceBound = false;
	}
}
