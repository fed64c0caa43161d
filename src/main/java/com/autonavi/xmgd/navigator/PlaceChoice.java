package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * What a tapped place of a saved list (Favorite, History) does: it is handed back to the page that
 * asked for it (the route planner's selected slot), or it becomes the destination of a new route.
 */
final class PlaceChoice {

	private PlaceChoice() {
	}

	/**
	 * The place goes into the selected slot and the page named backName opens again, as the only
	 * entry above the map in the history; the list page closes.
	 */
	static void handBack(GDActivity page, PoiInfo place, String backName) {
		ControlsCleaner.getInstance().setSelectedPoi(place);
		IntentHistoryStack.getInstance().trimToOne(backName);
		Intent intent = new Intent();
		intent.setClassName(page.getApplicationContext(), backName);
		page.startActivity(intent);
		page.finish();
	}

	/** The place becomes the destination of a new route, which is calculated. */
	static void routeTo(GDActivity page, PoiInfo place) {
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().deleteRoute();
			page.doAfterAddJounryPoint(RouteManager.getInstance().addDest(place));
		}
	}
}
