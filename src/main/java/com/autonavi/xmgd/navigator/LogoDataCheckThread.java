package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Tool;

/**
 * Runs off the main thread when the base data is incomplete. It reads the resource version (arg1
 * is 1 when a version file is found, i.e. the data is there but partial) and asks Logo's handler
 * to open the data update (message 501).
 */
class LogoDataCheckThread implements Runnable {
	private final Logo logo;

	LogoDataCheckThread(Logo logo) {
		this.logo = logo;
	}

	@Override
	public void run() {
		boolean hasVersion = logo.hasResVersion();
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[DataCheck] base data incomplete, hasResVersion:" + hasVersion);
		}
		logo.handler.sendMessage(logo.handler.obtainMessage(501, hasVersion ? 1 : 0, 0));
	}
}
