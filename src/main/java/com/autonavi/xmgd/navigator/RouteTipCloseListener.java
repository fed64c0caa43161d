package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

/**
 * Closes the list's bottom tip for good ("route_tip" in the cache, which Route reads).
 */
class RouteTipCloseListener implements View.OnClickListener {

	private Route route;

	RouteTipCloseListener(Route route) {
		this.route = route;
	}

	@Override
	public void onClick(View v) {
		route.bottomTipLayout.setVisibility(View.GONE);
		NaviApplication.cache_autonavi.edit().putBoolean("route_tip", true).commit();
	}
}
