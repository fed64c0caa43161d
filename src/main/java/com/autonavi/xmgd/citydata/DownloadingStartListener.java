package com.autonavi.xmgd.citydata;

import android.view.View;

/**
 * Start / pause button of a downloading row (its tag is the task): a downloading task is paused;
 * a waiting or paused task is set to wait and the queue is started, which starts it when no other
 * task downloads. Without a network the no-network dialog 20 opens instead.
 */
class DownloadingStartListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	DownloadingStartListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		DownloadItem item = (DownloadItem) v.getTag();
		if (item == null || dataUpdate.mBinder == null || dataUpdate.isAnyTaskUnzip()) {
			return;
		}
		if (item.status == DownLoadStatus.DOWNLOADING) {
			dataUpdate.mBinder.stopDownloadTaskById(item.id);
		} else if (item.status == DownLoadStatus.WAIT || item.status == DownLoadStatus.PAUSE) {
			if (GlobalCity.getNetWorkType(dataUpdate.getApplicationContext()) == -1) {
				dataUpdate.showDialog(20);
				return;
			}
			dataUpdate.mBinder.setDownlaodTaskToWait(item.id);
			dataUpdate.mBinder.startDownloadTask(true);
		}
		dataUpdate.refreshDownloadingScreen();
	}
}
