/*
 * Stores the service binder in dataUpdate.mBinder, which the other listeners check before acting.
 * If the service reports it is not initialised, the screen shows a toast and closes; otherwise the
 * screen registers itself for the service's callbacks and fills its lists.
 */
package com.autonavi.xmgd.citydata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DataUpdateServiceConnection implements ServiceConnection {
	final DataUpdate dataUpdate;
	DataUpdateServiceConnection(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] onServiceConnected");
		dataUpdate.mBinder = (DataUpdateService.DataUpdateServiceBinder) service;
		if (dataUpdate.mBinder.getIsInitService() == false) {
			GlobalCity.getInstance().showToast(dataUpdate.getApplicationContext(),
					"DataUpdateService 没有初始化");
			dataUpdate.finish();
		} else {
			dataUpdate.mBinder.setOnGetDataListListener(dataUpdate);
			dataUpdate.mBinder.setOnAllCompletionListener(dataUpdate);
			dataUpdate.mBinder.setFileDownloadListener(dataUpdate);
			dataUpdate.mBinder.setOnFileRemovedListener(dataUpdate);
			dataUpdate.mBinder.setInBackground(false);
			// 已经获得了城市列表。
			if ((dataUpdate.mDownloadData == null)
					|| (dataUpdate.mUnDownloadData == null)) {
				// 初始化列表数据
				dataUpdate.startGetDataList();
			} else
				dataUpdate.refreshAfterGetedCityList(false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdate] onServiceDisconnected");
	}
}
