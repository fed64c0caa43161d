/*
 * Runs the unzip of the given files through the binder only while the service's mZipId is 0,
 * meaning no other unzip is running; otherwise it waits and retries on the handler.
 */
package com.autonavi.xmgd.citydata;

import android.os.Handler;

import java.io.File;

//防止解压重入
class AutoUnzipRunnable implements Runnable 
{
	// 文件集合
	final File[] zipfiles;
	final DataUpdateService.AutoUnzipBinder binder;
	
	final Handler handler;

	AutoUnzipRunnable(DataUpdateService.AutoUnzipBinder binder, File[] zipfiles,Handler handler) {
		// 需要更新的文件集合
		this.binder = binder;
		this.zipfiles = zipfiles;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// 判断是否有任务在解压
		if ( GlobalCity.LOG ) GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] is any task unziping:" + binder.service.mZipId);
		if (binder.service.mZipId == 0) 
		{
			if ( GlobalCity.LOG ) GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] start unzip");
			binder.doUnzipRun(zipfiles);
		}
		else
		{
			if ( GlobalCity.LOG ) GlobalCity.LOG_I(GlobalCity.TAG, "[AutoUnzip] another ziping，，，，wait 500ms");
			// The same instance is reposted, so the retry keeps the original file set, and it
			// repeats every 500 ms for as long as mZipId stays non-zero.
			handler.postDelayed(this, 500); // 500ms 后重试
		}	
	}
}
