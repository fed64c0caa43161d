/*
 * Builds a new MapGuideGestureListener, stores it in guideMode.guideHelper and installs it on the
 * map view. If the map view is not available yet, it does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.IMapLogic.IMapView;

class MapGestureSetupTask implements Runnable
{
	private MapGuideMode guideMode;

	MapGestureSetupTask(MapGuideMode mode) {
		guideMode = mode;
	}

	public void run() {
		IMapView mapView = guideMode.mapLogic.getMapView();
		if (mapView != null) {
			guideMode.guideHelper = new MapGuideGestureListener(guideMode);
			mapView.setMapGestureListener(guideMode.guideHelper);
		}
	}
}
