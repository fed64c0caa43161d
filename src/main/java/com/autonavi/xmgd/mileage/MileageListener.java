package com.autonavi.xmgd.mileage;

/**
 * Told the result of a mileage request of MileageManager (on the UI thread).
 */
public interface MileageListener {

	void onGetMileage(MileageData data);

	void onGetMileageError(String errorCode, String errorDesc);
}
