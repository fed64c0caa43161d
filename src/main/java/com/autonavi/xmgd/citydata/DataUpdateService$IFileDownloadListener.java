package com.autonavi.xmgd.citydata;

/**
 * Per-city download callbacks keyed by cityId. Codes below 100 are download failures, and 100 and
 * above are extraction or checksum failures.
 */
public interface DataUpdateService$IFileDownloadListener {
	public static final int ERROR_DOWNLOAD_IOEXCEPTION = 5;
	public static final int ERROR_DOWNLOAD_NOSPACE = 6;
	public static final int ERROR_DOWNLOAD_UNKNOWN_EXCEPTION = 4;
	public static final int ERROR_EXTRACT_FAILED = 100;
	public static final int ERROR_EXTRACT_NOSPACE = 104;
	public static final int ERROR_MD5_DIFFERENT = 102;
	public static final int ERROR_MD5_EXCEPTION = 101;
	public static final int ERROR_UPDATE_EXCEPTION = 103;

	void onCompletion(int cityId);
	void onError(int cityId, int errorCode);
	void onPrepared(int cityId, int fileSize);
	void onProgressUpdate(int cityId, long downSize);
	void onStarted(int cityId);
	void onStopped(int cityId);
}
