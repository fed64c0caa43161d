/*
 * Handles a route search result by unlocking orientation and closing dialog 4. If pois came back,
 * it adds the search route to the map and calls onLocateClicked. A null or empty array shows a
 * failure toast.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.MapLogicImpl.ISearchRoute;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class RouteSearchListener implements ISearchRoute{
	
	private MapGuideMode mapGuideMode = null ;
	
	RouteSearchListener(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}

	@Override
	public void onRouteSearchResult(int reason, PoiInfo[] routePois) {
		mapGuideMode.unlockCurrentOrientation();
		mapGuideMode.dismissDialog(4);

		if (routePois != null && routePois.length != 0) {
			mapGuideMode.mapLogic.addSearchRoute();
			mapGuideMode.onLocateClicked();
		} else {
			Tool.getTool().showToast(mapGuideMode.getString(R.string.RouteSearchFailed),
					mapGuideMode.getApplicationContext());
		}
	}
}
