package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Deleting one route (dialog 1): sure removes the selected route from the engine and shows the
 * list again.
 */
class RouteConfirmDialogListener extends ADialogListener {

	private Route route;

	RouteConfirmDialogListener(Route route) {
		this.route = route;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		if (route.routeList != null && route.selectedPosition < route.routeList.size()) {
			RouteManager.getInstance().removeRoute(route.routeList.get(route.selectedPosition).guideRouteHandle);
		}
		route.selectedPosition = 0;
		route.reloadRouteList();
	}
}
