/*
 * Forwards each speed limit change straight to the guide mode's setSpeedLimit, together with the
 * flag telling whether a camera is present.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.INaviLogic.ISafeCallback;

class LimitSpeedListener implements ISafeCallback {
	
	private MapGuideMode mapGuideMode = null ;
	
	LimitSpeedListener(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}
	@Override
	public void onLimitSpeedChanged(int speedLimit, int isHaveCamera) {
		mapGuideMode.setSpeedLimit(speedLimit, isHaveCamera);

	}
}
