package com.autonavi.xmgd.mileage;

/**
 * Told the result of a share link request of MileageManager (on the UI thread).
 */
public interface ShareUrlListener {

	void onGetShareUrl(String url);

	void onGetShareUrlError(String errorCode, String errorDesc);
}
