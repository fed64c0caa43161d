package com.autonavi.xmgd.http;

/**
 * Told on the main thread how a DataDownloader download ended.
 */
public interface DownloadListener {
	void onSuccessful();

	void onFail();
}
