/*
 * Zoom button handler that zooms the map in or out through naviLogic's map operator. Both
 * directions are skipped, statistics event included, while the map view exists and isDynamiFigure
 * returns true; a missing map view does not block zooming.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDZoomButton.IZBClickListener;

class ZoomButtonListener implements IZBClickListener {

	private GDMapActivity activity;

	ZoomButtonListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onZoomInClick() {
		IMapView mapView = ((GDMapActivity) activity).mapLogic.getMapView();
		if (mapView == null || !mapView.isDynamiFigure()) {
			ThirdPartyStastics.onEvent("Map_Zoom_In_Button");
			((GDMapActivity) activity).naviLogic.getMapOperator().zoomIn();
		}
	}

	@Override
	public void onZoomOutClick() {
		IMapView mapView = ((GDMapActivity) activity).mapLogic.getMapView();
		if (mapView == null || !mapView.isDynamiFigure()) {
			ThirdPartyStastics.onEvent("Map_Zoom_Out_Button");
			((GDMapActivity) activity).naviLogic.getMapOperator().zoomOut();
		}
	}

}
