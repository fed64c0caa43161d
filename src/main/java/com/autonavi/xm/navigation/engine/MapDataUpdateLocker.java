/*
 * Reacts to the outcome of a map-data lock request made by LocationBL.saveLocationInfo.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;

class MapDataUpdateLocker implements Locker.OnLockListener {
	final LocationBL locationBL;

	MapDataUpdateLocker(LocationBL locationBL) {
		this.locationBL = locationBL;
	}

	@Override
	public void onLock(Locker.LockType lockType, boolean isLocked) {
		Logger.LOG_D("[LocaitonBL] MapDataUpdateLocker lockType : " + lockType + ", isLock: " + isLocked);
		// Any pending retry is cancelled first; a grant posts the queue drain, while a refusal
		// schedules saveLocationInfo again after 20 ms.
		locationBL.mLocationHandler.removeCallbacks(locationBL.mDelayDealSaveLocationProcess);

		if (isLocked) {
			// UI线程开始在mLocationHandler队列执行回调过程
			locationBL.mLocationHandler.post(locationBL.mDealSaveLocationProcess);
		} else {
			Logger.LOG_E("[LocaitonBL] saveLocationDelay ");
			locationBL.mLocationHandler.postDelayed(locationBL.mDelayDealSaveLocationProcess, 20);
		}
	}
}
