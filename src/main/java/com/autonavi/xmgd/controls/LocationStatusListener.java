/*
 * Location listener tied to the map activity. onLocationChanged has an empty body, and
 * onLocationStatusChanged only reads the side button into a local when status differs from 2,
 * changing no state.
 */
package com.autonavi.xmgd.controls;

import android.location.Location;

import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.view.GDImageButton;

class LocationStatusListener implements LocationListener2{
	private GDMapActivity mapActivity;

	LocationStatusListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationStatusChanged(int type, int status) {
		if (status != 2) {
			GDImageButton button = mapActivity.sideButton;
		}
	}
}
