/*
 * Receives a download task's events on behalf of the service. It clears mIsRunning when a task
 * ends, passes events on to every listener in mAsyncTaskListenerList and drives the progress
 * notification. On success it acts on the plugin's form. An APK opens the system installer, a web
 * plugin is unzipped into the private files directory, and an uninstall-free jar is copied into
 * the plugins path and reported as installed or replaced.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.autonavi.xmgd.utility.Tool;

import java.io.File;

class CarOwnerService$TaskListener implements CarOwnerService$IAsyncTaskListener {
	final CarOwnerService service;

	CarOwnerService$TaskListener(CarOwnerService service) {
		this.service = service;
	}

	@Override
	public void onCancelled(CarOwnerPluginItem item) {
		service.mIsRunning = false;
		for (CarOwnerService$IAsyncTaskListener listener : service.mAsyncTaskListenerList) {
			listener.onCancelled(item);
		}
	}

	@Override
	public void onFinish(CarOwnerPluginItem item, int result) {
		service.mIsRunning = false;
		// Drops the foreground notification and its builder so the next task starts a new one.
		service.stopForeground(true);
		service.mBuilder = null;
		if (result == CarOwnerService$IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH) {
			if (Global_CarOwner.isInstallPlugin(item.form)) {
				// 安装包插件
				Context context = service.getApplicationContext();
				String apkPath = CarOwnerService.mDownloadPath + item.serviceid + ".apk";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The path must match the name DownloadFile used for an install plugin.
				intent.setDataAndType(Uri.parse("file://" + apkPath),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				service.onFinishCallBack(item, result);
			} else if (Global_CarOwner.isWebPlugin(item.form)) {
				// web插件
				service.deleteWebPlugin(item);
				String path = CarOwnerService.mDownloadPath + item.serviceid + ".zip";
				service.unzipData(path, service.private_files_dir + File.separator);
			} else if (Global_CarOwner.isUnInstallPlugin(item.form)) {
				// 免安装插件
				service.deleteOldVersionUnInstallPlugin(item);
				// 复制插件
				File srcfile = new File(CarOwnerService.mDownloadPath + item.serviceid + "."
						+ item.versionCode + ".jar");
				File destfile = new File(service.mPluginsPath + File.separator
						+ item.serviceid + "." + item.versionCode + ".jar");
				// Only a jar plugin's finish callback comes before the action code, so listeners
				// see the download finish before the plugin is reported as installed or replaced.
				Tool.copyFile(srcfile, destfile);
				service.onFinishCallBack(item, result);
				if (Global_CarOwner.isUpdatePlugin(item)) {
					service.mPluginActionListener.onPluginAction(item.serviceid,
							2,
							item.form);
				} else {
					service.mPluginActionListener.onPluginAction(item.serviceid,
							0,
							item.form);
				}
			}
		} else {
			service.onFinishCallBack(item, result);
		}
	}

	@Override
	public void onPreExecute(CarOwnerPluginItem item) {
		for (CarOwnerService$IAsyncTaskListener listener : service.mAsyncTaskListenerList) {
			listener.onPreExecute(item);
		}
		service.showTaskNotification(item, 100, 0);
	}

	@Override
	public void onUpdateProgress(String serviceId, int current, int total) {
		long curTime = SystemClock.elapsedRealtime();
		// throttle progress updates to once a second, except for the final one
		if (curTime - service.lastDownloadSizeTimestamp > 1000 || current == total) {
			service.lastDownloadSizeTimestamp = curTime;
			for (CarOwnerService$IAsyncTaskListener listener : service.mAsyncTaskListenerList) {
				listener.onUpdateProgress(serviceId, current, total);
			}
			// For 512 of 2048 bytes this gives 25. With a total of 0 the float division does not
			// throw.
			int progress = (int) (100.0F * current / total);
			service.updateTaskProgressNotification(progress);
		}
	}
}
