package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Network changes while the data update screen is shown. Only a change of type acts: losing the
 * network stops the downloads (dialog 24), moving to a mobile network saves the task states and
 * stops them (dialog 23), and Wi-Fi resumes the tasks stopped before.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final DataUpdate dataUpdate;
	ConnectivityReceiver(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// -1: no network, 0: mobile, 1: wifi
		int type = GlobalCity.getNetWorkType(context);
		if (type == dataUpdate.mLastNetType) {
			return;
		}
		dataUpdate.mLastNetType = type;
		if (dataUpdate.mBinder == null) {
			return;
		}
		switch (type) {
		case -1:
			if (dataUpdate.mBinder.isAnyTaskRunning()) {
				dataUpdate.mBinder.saveTaskStatus();
				dataUpdate.mBinder.stopAllDownloadTask();
				dataUpdate.mIsNeedStartDownloadWhenHaveWifi = true;
				// "not remind" in that dialog sets the no-network flag
				if (!GlobalCity.isHaveNoneWifiTask()) {
					dataUpdate.showDialog(24);
				}
			}
			break;
		case 0:
			if (dataUpdate.mBinder.isAnyTaskRunning()) {
				dataUpdate.mBinder.saveTaskStatus();
				dataUpdate.mBinder.stopAllDownloadTask();
				dataUpdate.mIsNeedStartDownloadWhenHaveWifi = true;
				dataUpdate.showDialog(23);
			}
			break;
		case 1:
			if (dataUpdate.mIsNeedStartDownloadWhenHaveWifi) {
				dataUpdate.mIsNeedStartDownloadWhenHaveWifi = false;
				dataUpdate.mBinder.resumeAllDownloadTask(false);
			}
			break;
		default:
			break;
		}
		dataUpdate.refreshDownloadingScreen();
	}
}
