/*
 * Maps messages on the given looper to the finish callback for the service's current download
 * item. Message 2 reports the plugin as replaced (2) when it is an update, or installed (0)
 * otherwise, and then reports success. Messages 3, 4 and 5 report the zip IO, no-memory and zip
 * exception error codes, and any other message is ignored.
 */
package com.autonavi.xmgd.carowner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CarOwnerService$TaskHandler extends Handler {
	final CarOwnerService service;

	public CarOwnerService$TaskHandler(CarOwnerService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (service.mCurrentDownloadItem != null) {
				if (Global_CarOwner.isUpdatePlugin(service.mCurrentDownloadItem)) {
					service.mPluginActionListener.onPluginAction(
							service.mCurrentDownloadItem.serviceid,
							2,
							service.mCurrentDownloadItem.form);
				} else {
					service.mPluginActionListener.onPluginAction(
							service.mCurrentDownloadItem.serviceid,
							0,
							service.mCurrentDownloadItem.form);
				}
			}
			// The success callback is made even when there is no current download item; only the
			// plugin action is skipped.
			service.onFinishCallBack(service.mCurrentDownloadItem,
					CarOwnerService$IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH);
			break;
		case 3:
			service.onFinishCallBack(service.mCurrentDownloadItem,
					CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception);
			break;
		case 4:
			service.onFinishCallBack(service.mCurrentDownloadItem,
					CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory);
			break;
		case 5:
			service.onFinishCallBack(service.mCurrentDownloadItem,
					CarOwnerService$IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zipexception);
			break;
		default:
			break;
		}

	}
}
