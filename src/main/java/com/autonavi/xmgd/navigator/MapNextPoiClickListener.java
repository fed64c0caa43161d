/*
 * Click listener that asks the show-map logic of MapShowMapMode to show the next POI, ignoring the
 * clicked view.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapNextPoiClickListener implements OnClickListener {

	private MapShowMapMode mapMode;

	MapNextPoiClickListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void onClick(View v) {
		mapMode.showMapLogic.showNextPoi();
	}

}
