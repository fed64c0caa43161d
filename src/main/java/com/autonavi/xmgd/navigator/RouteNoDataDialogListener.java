package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.server.guide.GRouteErrorInfo;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * The route lacks offline map data (dialog 4): sure opens the map data download with the areas
 * the route needs.
 */
class RouteNoDataDialogListener extends ADialogListener {

	private Route route;

	RouteNoDataDialogListener(Route route) {
		this.route = route;
	}

	@Override
	public void onSureClicked(List<String> selectContent) {
		GRouteErrorInfo info = route.naviService.getRouteErrorInfo();
		Intent intent = new Intent(route.getApplicationContext(), DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putIntArray("admincode", info.pAdminCodeList);
		intent.putExtra("bundle", bundle);
		route.startActivity(intent);
	}
}
