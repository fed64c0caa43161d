/*
 * Runnable that hands one POI back to its MapViewLocationCallback through onAddPoiPop when it
 * runs.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.poi.PoiInfo;

class PoiPopTask implements Runnable {

	private MapViewLocationCallback owner;
	private PoiInfo poi;	
	
	PoiPopTask(MapViewLocationCallback owner, PoiInfo poi) {
		this.owner = owner;
		this.poi = poi;
	}
	
	public void run() {
		owner.onAddPoiPop(poi);
	}

}
