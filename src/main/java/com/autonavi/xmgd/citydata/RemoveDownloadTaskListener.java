/*
 * Confirm removes the task in mDownloadingRemoveId through the service and redraws all screens. It
 * does nothing without a binder, while any task unzips, or when the id is 0. Cancel does nothing.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class RemoveDownloadTaskListener extends ADialogListener {
	final DataUpdate dataUpdate;
	RemoveDownloadTaskListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onSureClicked(List<String> selects) {
		if (dataUpdate.mBinder != null) {
			if(!dataUpdate.isAnyTaskUnzip() && dataUpdate.mDownloadingRemoveId != 0) {
				dataUpdate.mBinder.removeDownloadTaskById(dataUpdate.mDownloadingRemoveId);
				
				dataUpdate.refreshAllScreen();
			}
		}
	}

	@Override
	public void onCancelClicked() {
	}
}
