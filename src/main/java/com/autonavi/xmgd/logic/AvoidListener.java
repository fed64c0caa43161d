/*
 * Receives the outcome of AvoidLogic's update check. An error or an up-to-date answer records
 * whether the local avoidance data is current and clears the in-progress flag. An update answer
 * hands the bundle to the shared downloader, and the flag stays set until the download listener
 * reports.
 */
package com.autonavi.xmgd.logic;

import android.os.Bundle;

import com.autonavi.xmgd.http.DataDownloader;
import com.autonavi.xmgd.update.UpdateCheckListener;

/**
 * 云避让升级监听器
 *
 */
class AvoidListener implements UpdateCheckListener {

	final AvoidLogic avoidLogic;
	
	AvoidListener(AvoidLogic avoidLogic) {
		this.avoidLogic = avoidLogic;
	}
	
	@Override
	public void onError() { // 获取最新的失败了
		avoidLogic.setChectedAvoidVersion(false);
		avoidLogic.isGettingAvoid = false;
	}

	@Override
	public void onTheLatest() { // 获取最新的成功了
		avoidLogic.setChectedAvoidVersion(true);
		avoidLogic.isGettingAvoid = false;
	}

	@Override
	public void onUpdate(Bundle bundle) { //需要更新了
		
		// Created once and kept on AvoidLogic, so later updates register the same listener object.
		if (avoidLogic.mDataDownLoadListener == null) {
			avoidLogic.mDataDownLoadListener = new DataDownLoadListener(avoidLogic);
		}
		DataDownloader.getInstance().addListener(avoidLogic.mDataDownLoadListener);
		DataDownloader.getInstance().download(bundle);
	}
}
