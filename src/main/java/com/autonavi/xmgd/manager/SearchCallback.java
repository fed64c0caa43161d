package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * Receives the POIs of a search made through PoiManager; id is the request (or stream) number
 * the search was started with.
 */
public interface SearchCallback {
	public void onCallback(GStatus status, PoiInfo[] pois, int id);
}
