/*
 * Ends an avoidance data download. Failure marks the data not current, while success marks it
 * current and loads the newest file into the engine. Both clear the in-progress flag.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.http.DownloadListener;

class DataDownLoadListener implements DownloadListener {
	
	final AvoidLogic avoidLogic;
	
	DataDownLoadListener(AvoidLogic avoidLogic) {
		this.avoidLogic = avoidLogic;
	}
	
	@Override
	public void onFail() {
		avoidLogic.setChectedAvoidVersion(false);
		avoidLogic.isGettingAvoid = false;
	}

	public void onProgress(int progress) {
	}

	@Override
	public void onSuccessful() {
		avoidLogic.setChectedAvoidVersion(true);
		avoidLogic.setAvoidPathToEngine();
		avoidLogic.isGettingAvoid = false;
	}
}
