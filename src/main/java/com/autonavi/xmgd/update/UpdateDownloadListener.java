/*
 * Handles the update download prompt. Confirming calls startDownload directly, with none of the
 * mismatch checks DownloadConfirmListener makes, and cancelling calls cancelUpdate.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 软件升级提示下载对话框监听器
 * 
 */
class UpdateDownloadListener extends ADialogListener {
	private SoftUpdate softUpdate = null;
	
	UpdateDownloadListener(SoftUpdate host){
		softUpdate = host;
	}
	@Override
	public void onSureClicked(List<String> videos) {
		softUpdate.startDownload();
	}

	@Override
	public void onCancelClicked() {
		softUpdate.cancelUpdate();
	}
}
