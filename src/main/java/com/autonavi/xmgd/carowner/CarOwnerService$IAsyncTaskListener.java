/*
 * Callback contract for plugin download tasks. PLUGIN_DOWNLOAD_FINISH (1) is the success result
 * passed to onFinish, and each 84xx constant is a failure code passed in its place.
 */
package com.autonavi.xmgd.carowner;

public interface CarOwnerService$IAsyncTaskListener {
	int PLUGIN_DOWNLOAD_FINISH = 1;
	int ErrorCode_PLUGIN_DOWNLOAD_zipexception = 8401;
	int ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception = 8402;
	int ErrorCode_PLUGIN_DOWNLOAD_no_memory = 8403;
	int ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception = 8404;
	int ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error = 8408;
	int ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception = 8409;
	int ErrorCode_PLUGIN_DOWNLOAD_MD5_Different = 8410;

	void onPreExecute(CarOwnerPluginItem item);

	void onUpdateProgress(String serviceId, int curSize, int totalSize);

	void onCancelled(CarOwnerPluginItem item);

	void onFinish(CarOwnerPluginItem item, int result);
}
