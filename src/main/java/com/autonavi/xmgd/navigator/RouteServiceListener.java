/*
 * Forwards each route calculation result to the Route screen, converted by
 * NaviBinder.toServerStatus.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.naviservice.NaviBinder;

/**
 * Hands a route calculation's result to the route list (Route.onRouteResult).
 */
class RouteServiceListener implements RouteStatusListener {

	private Route route;

	RouteServiceListener(Route route) {
		this.route = route;
	}

	@Override
	public void onRouteCalculated(GStatus result, GCalRouteType type) {
		// The position passed is whatever route.selectedPosition holds when the callback arrives.
		route.onRouteResult(route.selectedPosition, NaviBinder.toServerStatus(result));
	}
}
