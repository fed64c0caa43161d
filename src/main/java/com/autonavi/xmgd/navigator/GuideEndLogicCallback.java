/*
 * Reacts to the end of route guidance by reading the current maneuver information from the route
 * manager and writing a debug log line; the guide mode passed in is not kept.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.logic.INaviLogic.IOnGuideEndCallback;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;

class GuideEndLogicCallback implements IOnGuideEndCallback {
	GuideEndLogicCallback(MapGuideMode mapGuideMode){
	}

	@Override
	public void onGuideEnd() {
		GManeuverInfo info = RouteManager.getInstance().getManeuverInfo();
		if (info != null) {
			int nTurnID = info.nTurnID;
		}
		Tool.LOG_D("autonavi70_hmi","[MapGuideMode] onGuideEnd ");
	}
}
