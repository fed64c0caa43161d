package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.naviservice.NaviBinder;

/**
 * A tapped route becomes the route to guide: while the engine switches to it the wait dialog
 * (3) shows; its result goes to Route.onRouteResult, which shows the route.
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {

	private Route route;

	RouteItemClickListener(Route route) {
		this.route = route;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RouteItem item = route.routeList.get(position);
		route.selectedPosition = position;
		route.showDialog(3);
		route.onRouteResult(position,
				NaviBinder.toServerStatus(RouteManager.getInstance().changeGuideRoute(item.guideRouteHandle)));
	}
}
