/*
 * Receives engine location events and re-posts them as tasks on NaviController's main-looper
 * handler, so the parallel-road checker and listeners run on the main thread.
 */
package com.autonavi.xmgd.manager;

import android.location.Location;
import android.location.LocationProvider;

import com.autonavi.xm.navigation.engine.ILocationBL.IBLOnLocationCallback;

class LocationCallback implements IBLOnLocationCallback {
	final NaviController navigationManager;

	LocationCallback(NaviController navigationManager) {
		this.navigationManager = navigationManager;
	}

	@Override
	public void onLocationChanged(Location location) {
		navigationManager.handler.post(new LocationChangedTask(this, location));
	}

	@Override
	public void onLocationStatusChanged(int provider,
			int state) {
		// located is set at once on the calling thread, before the task runs, so
		// LocationStatusTask sees the new value; any state other than AVAILABLE counts as not
		// located.
		if(state == LocationProvider.AVAILABLE) {
			navigationManager.located = true;
		}else {
			navigationManager.located = false;
		}
		
		navigationManager.handler.post(new LocationStatusTask(this, provider, state));
	}

}
