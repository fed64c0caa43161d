/*
 * Event listener that acts only on car-lane events, and only while the navigation singleton exists
 * and the activity is not finishing. It hides lane guidance when the map has been moved and shows
 * it otherwise. Then, if the AsdlManager is running and no guide route exists, it pushes the
 * map-centre road name and moved state to that manager.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.event.CarLaneEvent;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.RouteManager;

class MapEventListener implements EventListener {
	private GDMapActivity mapActivity;

	MapEventListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onEventOccured(NaviEvent event, Object extraInfo) {
		if(NaviLogic.shareInstance() != null && !mapActivity.isFinishing()) {
			if(event instanceof CarLaneEvent){
				if(mapActivity.naviLogic.isMapMoved()){
					mapActivity.naviLogic.hideCarLanes();
				} else {
					mapActivity.naviLogic.showCarLanes();
				}
				if((AsdlManager.peekInstance() != null)
						&&(AsdlManager.peekInstance().isRunning())){
					if((RouteManager.getInstance() == null)||(!RouteManager.getInstance().hasGuideRoute())){//只有在选路的时候才更新地名
						AsdlManager.peekInstance().setRoadName(mapActivity.naviLogic.getMapCenterPoi().szName);
						AsdlManager.peekInstance().notifyMapMoved(mapActivity.naviLogic.isMapMoved());
					}
				}
			}
		}
	}

}
