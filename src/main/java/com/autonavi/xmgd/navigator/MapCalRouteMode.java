package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Calculates a route from outside: to the POI of "atuonavi_action_param_poi" (destination) or
 * through the POIs of "atuonavi_action_param_poi_list" (start, via points, destination). The
 * result is handled by GDMapActivity: the whole-route view on success, MapViewMode with
 * ACTION_VIEW_MAP_ROUTE_ERROR on failure.
 */
public class MapCalRouteMode extends GDMapActivity {

	/** Hands the points to the route manager and starts the calculation. */
	@SuppressWarnings("unchecked")
	private void calculate(Intent intent) {
		RouteManager rm = RouteManager.getInstance();
		if (rm == null) {
			finish();
			return;
		}
		GStatus status = GStatus.GD_ERR_FAILED;
		Serializable poi = intent.getSerializableExtra("atuonavi_action_param_poi");
		Serializable list = intent.getSerializableExtra("atuonavi_action_param_poi_list");
		if (poi instanceof PoiInfo) {
			status = rm.addDest((PoiInfo) poi);
		} else if (list instanceof List) {
			List<PoiInfo> points = new ArrayList<PoiInfo>();
			for (Object o : (List<Object>) list) {
				if (o instanceof PoiInfo) {
					points.add((PoiInfo) o);
				}
			}
			status = rm.setRoutePoints(points);
		}
		Tool.LOG_D("autonavi70_hmi", "[MapCalRouteMode] route points: " + status);
		if (status == GStatus.GD_ERR_OK) {
			doAfterAddJounryPoint(status);
		} else {
			onRouteCalculationFail(status, GCalRouteType.GROU_CAL_MULTI);
		}
	}

	@Override
	public void onBackPressed() {
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().deleteRoute();
		}
		finish();
		gotoMapViewMode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.map_cal_route_mode);
		if (savedInstanceState == null) {
			calculate(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		calculate(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initRouteResultListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearRouteResulListener();
	}
}
