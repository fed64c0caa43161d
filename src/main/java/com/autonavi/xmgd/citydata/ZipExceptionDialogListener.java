/*
 * Handles dialog 15 for the task in mZipExceptionId. Confirm downloads that task again and cancel
 * removes it; both reset that id and the adapter's zip-exception marker to 0 and redraw.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ZipExceptionDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	ZipExceptionDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onSureClicked(List<String> selects) {
		dataUpdate.removeDialog(15);
		
		if (dataUpdate.mBinder != null) {
			dataUpdate.mBinder.reDownloadTask(dataUpdate.mZipExceptionId);
			// On confirm the reset happens only when a binder exists, while cancel resets even
			// without one.
			dataUpdate.mZipExceptionId = 0;
			dataUpdate.mDownloadingAdapter.setZipExceptionId(0);
			dataUpdate.refreshAllScreen();
		}
	}

	@Override
	public void onCancelClicked() {
		dataUpdate.removeDialog(15);
		
		if (dataUpdate.mBinder != null) {
			dataUpdate.mBinder.removeDownloadTaskById(dataUpdate.mZipExceptionId);
		}
		dataUpdate.mZipExceptionId = 0;
		dataUpdate.mDownloadingAdapter.setZipExceptionId(0);
		dataUpdate.refreshAllScreen();
	}
}
