/*
 * Engine map-operation callback. Whenever a view mode is set, a map view is shown or a zoom ends,
 * it refreshes both the zoom-level text and the zoom buttons, ignoring the error codes and view
 * type it receives.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;

class MapOperateCallback implements IMapOperateCallback {
	private GDMapActivity mapActivity;

	MapOperateCallback(GDMapActivity activity) {
		this.mapActivity = activity;
	}
	
	@Override
	public void onSetMapViewModeEnd(int errCode) {
		mapActivity.updateZoomLevelText();
		mapActivity.updateZoomButtons();
	}

	@Override
	public void onShowMapViewEnd(int arg0, GMapViewType arg1) {
		mapActivity.updateZoomLevelText();
		mapActivity.updateZoomButtons();
	}

	@Override
	public void onZoomEnd(int errorCode) {
		mapActivity.updateZoomLevelText();
		mapActivity.updateZoomButtons();
	}
}
