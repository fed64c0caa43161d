package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * Receives the engine status and calculation type when a route calculation finishes.
 */
public interface RouteStatusListener {
	public void onRouteCalculated(GStatus result, GCalRouteType type);
}
