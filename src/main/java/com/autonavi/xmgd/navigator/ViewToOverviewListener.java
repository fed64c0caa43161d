/*
 * Once the switch to overview ends, updates the guide screen's overview button for the current
 * night mode setting.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.INaviBL.IViewToOverviewCallback;
import com.autonavi.xmgd.manager.NaviSettings;

class ViewToOverviewListener implements IViewToOverviewCallback {
	private MapGuideMode mapGuideMode = null ;
	
	ViewToOverviewListener(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}
	@Override
	public void onViewToOverviewEnd() {
		mapGuideMode.updateOverviewButton(NaviSettings.getInstance().isNightMode());
	}

}
