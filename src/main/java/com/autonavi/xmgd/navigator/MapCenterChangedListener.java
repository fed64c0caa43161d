/*
 * Forwards map-centre-changed events to the given MapFordView, but only once a NaviLogic instance
 * exists. The event and its parameter are not read.
 */
package com.autonavi.xmgd.navigator;

import android.util.Log;

import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

class MapCenterChangedListener implements EventListener
{
	private MapFordView mapView;
	
	MapCenterChangedListener(MapFordView view) {
		mapView = view;
	}
	
	public void onEventOccured(NaviEvent event, Object param) {
		NaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null) {
			if (Tool.LOG)
				Log.d("map_debug", "[Map]OnMapCenterChanged");
			mapView.onMapCenterChanged();
		}
	}
}
