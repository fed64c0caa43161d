package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Emptying the list (dialog 2): sure deletes the route with all its choices and shows the empty
 * list.
 */
class RouteClearDialogListener extends ADialogListener {

	private Route route;

	RouteClearDialogListener(Route route) {
		this.route = route;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		RouteManager.getInstance().deleteRoute();
		route.selectedPosition = 0;
		route.reloadRouteList();
	}
}
