/*
 * Runnable posted by DestPushPark that shows the parking points on the map. It does so only if
 * DestPushLogic still holds a parking result when it runs.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.DestPushLogic;

class ParkRefreshTask implements Runnable
{
	private DestPushPark destPushPark;
	
	ParkRefreshTask(DestPushPark destPushPark) {
		this.destPushPark = destPushPark;
	}

	public void run() {
		if (DestPushLogic.getInstance(destPushPark.guideMode.appContext)
				.getmDestParkPoi() != null) {
			destPushPark.setPoisShown(true);
		}
	}

}
