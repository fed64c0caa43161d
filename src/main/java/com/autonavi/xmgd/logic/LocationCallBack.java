package com.autonavi.xmgd.logic;

import android.location.Location;

import com.autonavi.xmgd.manager.LocationListener2;

/**
 * The map logic's location listener (registered with NaviController): keeps the last location
 * for the map logic (mLocation).
 */
class LocationCallBack implements LocationListener2 {
	private final MapLogicImpl mapLogic;

	LocationCallBack(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
	}

	@Override
	public void onLocationChanged(Location location) {
		mapLogic.mLocation = location;
	}

	@Override
	public void onLocationStatusChanged(int state, int type) {
		// The map logic keeps only the location itself; status changes are shown by the screens'
		// own listeners.
	}
}
