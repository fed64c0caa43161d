/*
 * Turns each download callback into a message on the service's main handler, so the handling runs
 * on that handler's thread. The what codes are 1 prepared, 2 progress, 4 error, 8 started, 9
 * stopped and 13 completed, with the city index always in arg1.
 */
package com.autonavi.xmgd.citydata;

import android.os.Message;

class DataUpdateServiceDownloadListener implements DownloadInterface{
	final DataUpdateService service;
	@Override
	public void onError(int cityIndex, int errorReason) {
		service.mMainHandler.obtainMessage(4, cityIndex,errorReason ).sendToTarget();
	};
	
	@Override
	public void onCompletion(int cityIndex,int updateType) {
		service.mMainHandler.obtainMessage(13, cityIndex,updateType ).sendToTarget();
	};
	
	@Override
	public void onPrepared(int cityIndex, int length) {
		service.mMainHandler.obtainMessage(1, cityIndex,length ).sendToTarget();
	}
	
	@Override
	public void onProgressUpdate(int cityIndex, long changes) {
		// changes is a long and does not fit the int arg fields, so it travels boxed in obj; the
		// receiver must read it from obj, not arg2.
		Message message = service.mMainHandler.obtainMessage();
		message.what = 2;
		message.arg1 = cityIndex;
		message.obj = changes;
		message.sendToTarget();
	}
	
	@Override
	public void onStarted(int cityIndex) {
		service.mMainHandler.obtainMessage(8, cityIndex,0).sendToTarget();
	}
	
	@Override
	public void onStopped(int cityIndex) {
		service.mMainHandler.obtainMessage(9, cityIndex,0).sendToTarget();
	};
	
	DataUpdateServiceDownloadListener(DataUpdateService service) {
		this.service = service;
	}
}
