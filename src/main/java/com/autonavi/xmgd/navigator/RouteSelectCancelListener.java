/*
 * Undoes a pending POI selection when the dialog is cancelled: it removes dialog 4 and clears the
 * shared POI list and the external action, matching the cleanup done after a list click.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.poi.PoiInfo;

class RouteSelectCancelListener implements DialogInterface.OnCancelListener {
	private MapViewMode mapView = null;
	
	RouteSelectCancelListener(MapViewMode view) {
		mapView = view;
	}
	
	public void onCancel(DialogInterface dialog) {
		mapView.removeDialog(4);
		PageStateManager.getInstance().setPoiList((PoiInfo[])null);
		NaviApplication.setExternalAction(null);
	}
}
