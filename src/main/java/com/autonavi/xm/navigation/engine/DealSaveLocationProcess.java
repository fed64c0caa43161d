package com.autonavi.xm.navigation.engine;

import android.location.Location;

import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;

/**
 * This runs on the handler while the map-data lock is held. It saves the queued fixes, notifies
 * callbacks, then unlocks.
 */
class DealSaveLocationProcess implements Runnable {
	final LocationBL locationBL;

	DealSaveLocationProcess(LocationBL locationBL) {
		this.locationBL = locationBL;
	}

	@Override
	public void run() {
		// The queue may have been cleared by a status change or cleanup. The lock is released even
		// then.
		while (locationBL.gpsLocationList.size() > 0) {
			Location location = locationBL.gpsLocationList.remove(0);

			locationBL.saveLocationInfoToMid(location);
			
			

			for (ILocationBL.IBLOnLocationCallback llistener : locationBL.mLocationCallbackList) {
				llistener.onLocationChanged(location);
			}
		}

		Locker locker = Locker.shareInstance();
		// 解锁
		if (locker != null) {
			locker.unlock(Locker.LockType.LOCK_UPDATA_MAP_DATAS, new Locker.OnUnLockListener() {
				@Override
				public void onUnLock(Locker.LockType lockType) {
					Logger.LOG_D("[LocationBL]OnUnLockListener " + lockType);

				}
			});
		}
		// A fix queued after the drain above has asked for the lock itself (onLocationChanged), so
		// it is saved by its own locked run.
	}
}
