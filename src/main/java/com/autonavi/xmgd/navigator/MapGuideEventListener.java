/*
 * Listens for navigation events and closes the guide screen's tip popup when the city changes.
 * Events are ignored when no navigation logic instance exists or the activity is finishing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

class MapGuideEventListener implements EventListener {
	
	private MapGuideMode mapGuideMode = null ;
	
	MapGuideEventListener(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}
	@Override
	public void onEventOccured(NaviEvent event, Object param) {
		if (NaviLogic.shareInstance() != null  && !mapGuideMode.isFinishing()){
			if(event instanceof CityChangeEvent){
				Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for onCity change!" + param);
				mapGuideMode.dismissTipPopup();
			}
		}
	}

}
