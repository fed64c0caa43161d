/*
 * Selection listener for the external POI list. A valid index clears the route trace, starts the
 * set_dest action for that POI in the navigator package and finishes MapViewMode. Every selection
 * then clears the external action and intent, removes dialog 5 and detaches the search loader.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.poi.PoiInfo;

class PoiListDialogListener implements OnSelectionListener {

	private MapViewMode viewMode;

	PoiListDialogListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onIndexSelected(int index) {

		// An empty list or too large an index skips navigation but still runs the cleanup below.
		if (viewMode.externalPois != null && viewMode.externalPois.length != 0
				&& index < viewMode.externalPois.length) {
			viewMode.clearRouteTrace();
			PoiInfo poi = viewMode.externalPois[index];
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
			intent.putExtra("atuonavi_action_param_poi", poi);
			viewMode.startActivity(intent);
			viewMode.finish();
		}
		NaviApplication.setExternalAction(null);
		NaviApplication.setExtraItent(null);
		viewMode.removeDialog(5);
		if (null != viewMode.searchLoader) {
			viewMode.searchLoader
					.removeListener(viewMode);
			viewMode.resultListView
					.setDataLoaderHandler(null);
		}
	}
}
