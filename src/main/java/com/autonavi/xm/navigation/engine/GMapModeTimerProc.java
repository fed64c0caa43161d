/*
 * Runnable that runs one step of a map view mode change on its GMap.
 */
package com.autonavi.xm.navigation.engine;

class GMapModeTimerProc implements Runnable {
	final GMap gMap;

	GMapModeTimerProc(GMap gMap) {
		this.gMap = gMap;
	}

	public void run() {
		gMap.freshMapViewMode();
	}
}
