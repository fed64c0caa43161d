package com.autonavi.xmgd.navigator;

import android.widget.Toast;

import com.autonavi.xmgd.utility.Tool;

/**
 * Runs on the main thread when some of the pending zip files could not be unzipped: the progress
 * dialog goes away, the user is told, and the base-data check decides whether the data must be
 * downloaded again.
 */
class LogoUnzipErrorTask implements Runnable {
	private final Logo logo;
	private final int fileCount;
	private final int errorCount;

	LogoUnzipErrorTask(Logo logo, int fileCount, int errorCount) {
		this.logo = logo;
		this.fileCount = fileCount;
		this.errorCount = errorCount;
	}

	@Override
	public void run() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onUnzipError files:" + fileCount + " errors:" + errorCount);
		}
		logo.removeDialog(2);
		if (logo.unzipBinder != null) {
			logo.unzipBinder.removeAutoUnzipListener(logo);
		}
		Toast.makeText(logo, R.string.data_update_zip_exception, Toast.LENGTH_LONG).show();
		logo.checkDataComplete();
	}
}
