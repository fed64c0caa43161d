package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * The list's button asks whether to empty the list (dialog 2).
 */
class RouteSortClickListener implements View.OnClickListener {

	private Route route;

	RouteSortClickListener(Route route) {
		this.route = route;
	}

	@Override
	public void onClick(View v) {
		route.showDialog(2);
	}
}
