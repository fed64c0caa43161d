package com.autonavi.xmgd.citydata;

import android.view.View;

/**
 * Remove button of a downloading row: the row's task (its tag) is kept in mDownloadingRemoveId and
 * the confirm dialog 14 opens; RemoveDownloadTaskListener removes the task on confirm.
 */
class DownloadingRemoveListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	DownloadingRemoveListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		DownloadItem item = (DownloadItem) v.getTag();
		if (item == null || dataUpdate.mBinder == null || dataUpdate.isAnyTaskUnzip()) {
			return;
		}
		dataUpdate.mDownloadingRemoveId = item.id;
		dataUpdate.removeDialog(14);
		dataUpdate.showDialog(14);
	}
}
