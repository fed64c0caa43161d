/*
 * Handles the download confirmation dialog for a SoftUpdate host. Confirming shows dialog 7
 * instead of downloading when updateInfo reports a non-empty mapNotMatch or a resNotMatch of 1,
 * and otherwise starts the download. Cancelling calls cancelUpdate.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 软件下载对话框监听器
 * 
 */
class DownloadConfirmListener extends ADialogListener {
	private SoftUpdate softUpdate = null;
	
	DownloadConfirmListener(SoftUpdate host){
		softUpdate = host;
	}
	
	@Override
	public void onSureClicked(List<String> videos) {
		if(softUpdate.updateInfo.mapNotMatch != null && softUpdate.updateInfo.mapNotMatch.length() > 0) {
			softUpdate.showDialog(7);
		} else if(softUpdate.updateInfo.resNotMatch == 1) {
			softUpdate.showDialog(7);
		} else {
			softUpdate.startDownload();
		}
	}

	@Override
	public void onCancelClicked() {
		softUpdate.cancelUpdate();
	}

}
