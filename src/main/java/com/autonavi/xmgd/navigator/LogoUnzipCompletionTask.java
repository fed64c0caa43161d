package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Tool;

/**
 * Runs on the main thread when the auto unzip has succeeded: the progress dialog goes away and
 * the base-data check runs on the unzipped data.
 */
class LogoUnzipCompletionTask implements Runnable {
	private final Logo logo;

	LogoUnzipCompletionTask(Logo logo) {
		this.logo = logo;
	}

	@Override
	public void run() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onUnzipCompletion");
		}
		logo.removeDialog(2);
		if (logo.unzipBinder != null) {
			logo.unzipBinder.removeAutoUnzipListener(logo);
		}
		logo.checkDataComplete();
	}
}
