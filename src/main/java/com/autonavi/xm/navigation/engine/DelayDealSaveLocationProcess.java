/*
 * Retries LocationBL.saveLocationInfo when MapDataUpdateLocker schedules it after a refused lock
 * request.
 */
package com.autonavi.xm.navigation.engine;

class DelayDealSaveLocationProcess implements Runnable {
	final LocationBL locationBL;

	DelayDealSaveLocationProcess(LocationBL locationBL) {
		this.locationBL = locationBL;
	}

	@Override
	public void run() {
		locationBL.saveLocationInfo();
	}
}
