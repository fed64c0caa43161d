package com.autonavi.xmgd.manager;

import android.location.Location;

import com.autonavi.xmgd.controls.GpsTrailOverlay;
import com.autonavi.xmgd.event.CarLaneEvent;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * Runs on the main thread for each new fix: checks for a city change, re-checks parallel roads and
 * updates the lane state machine, then passes the location to every registered LocationListener2.
 */
class LocationChangedTask implements Runnable {
	private Location location;
	private LocationCallback callback;

	LocationChangedTask(LocationCallback callback, Location location) {
		this.callback = callback;
		this.location = location;
	}

	@Override
	public void run() {
		CityChangeEvent.getInstance().check();

		// 识别平行路
		callback.navigationManager.parallelRoadChecker.checkParallelRoad();

		// 车道线界面状态机处理
		CarLaneEvent.getInstance().dispatch(null);

		if (callback.navigationManager.locationListeners != null) {
			for (LocationListener2 item : callback.navigationManager.locationListeners) {
				item.onLocationChanged(location);
			}

			// Distance statistics and the GPS trail are fed only when the listener list exists,
			// after all listeners have been called.
			ThirdPartyStastics.getInstance().calRealDistance(location);
			GpsTrailOverlay.getInstance().recordLocation(location);
		}
	}
}
