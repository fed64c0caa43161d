/*
 * Handles dialog 18 for the task in mMD5ExceptionId. Confirm downloads that task again and cancel
 * removes it; both reset that id and the adapter marker to 0 and redraw.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class Md5ExceptionDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	Md5ExceptionDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onSureClicked(List<String> selects) {
		dataUpdate.removeDialog(18);
		
		if (dataUpdate.mBinder != null) {
			dataUpdate.mBinder.reDownloadTask(dataUpdate.mMD5ExceptionId);
			// On confirm the reset happens only when a binder exists, while cancel resets even
			// without one.
			dataUpdate.mMD5ExceptionId = 0;
			dataUpdate.mDownloadingAdapter.setZipExceptionId(0);
			dataUpdate.refreshAllScreen();
		}

	}

	@Override
	public void onCancelClicked() {
		dataUpdate.removeDialog(18);
		
		if (dataUpdate.mBinder != null) {
			dataUpdate.mBinder.removeDownloadTaskById(dataUpdate.mMD5ExceptionId);
		}
		dataUpdate.mMD5ExceptionId = 0;
		dataUpdate.mDownloadingAdapter.setZipExceptionId(0);
		dataUpdate.refreshAllScreen();
	}
}
