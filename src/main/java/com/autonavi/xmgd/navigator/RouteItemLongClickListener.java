package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a route asks whether to delete it (dialog 1).
 */
class RouteItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private Route route;

	RouteItemLongClickListener(Route route) {
		this.route = route;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		route.selectedPosition = position;
		route.showDialog(1);
		return true;
	}
}
