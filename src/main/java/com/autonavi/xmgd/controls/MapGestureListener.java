/*
 * Routes map gestures to the activity: POI popups show tip info, moving refreshes map state, a
 * gesture that does not move the map starts auto request, and view-mode changes update the icons.
 */
package com.autonavi.xmgd.controls;

import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.logic.IMapLogic.IMapGestureListener;
import com.autonavi.xmgd.poi.PoiInfo;

public class MapGestureListener implements IMapGestureListener {

	private GDMapActivity mapActivity;
	protected MapGestureListener(GDMapActivity activity){
		this.mapActivity = activity;
	}

	@Override
	public void onGestureAddPoiPop(PoiInfo pFloatInfo) {
		mapActivity.showTipInfo(pFloatInfo);
	}

	@Override
	public void onGestureMovingMap() {
		mapActivity.refreshMapState();
	}

	@Override
	public void onGestureNotMoveMap() {
		mapActivity.startAutoRequest();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A tap first asks the map view for a POI under the point, then falls back to
		// naviLogic.selectPoi with the raw screen coordinates; a found POI centres the map and
		// shows its tip. With none, a tap on the centre of a moved map shows the centre POI's tip;
		// every other case clears the tip. The method always returns true, so the tap is always
		// consumed.
		int eventX = (int) e.getX();
		int eventY = (int) e.getY();
		if((mapActivity.mapLogic != null)&&(mapActivity.mapLogic.getMapView() != null)){
			//找最近的POI点
			PoiInfo pPOI = mapActivity.mapLogic.getMapView().getTouchPOI(eventX,eventY);
			if(pPOI == null){
				pPOI = mapActivity.naviLogic.selectPoi(new GCoord(eventX,eventY));
			}
			if(pPOI != null){
				mapActivity.naviLogic.moveMap(pPOI.Coord.x, pPOI.Coord.y,GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
				mapActivity.showTipInfo(pPOI);
				return true;
			}
			if((pPOI == null) && (mapActivity.naviLogic.isMapMoved())
					&& mapActivity.mapLogic.judgeMapCenterClicked(eventX,eventY)){
				pPOI = mapActivity.naviLogic.getMapCenterPoi();
				if(pPOI != null){
					mapActivity.showTipInfo(pPOI);
					return true;
				}
			}
		}
		mapActivity.clearTip();
		return true;
	}

	@Override
	public void onUpdateFloatPanel() {
		mapActivity.dismissTipPopup();
	}

	@Override
	public void onUpdateMapViewMode() {
		mapActivity.updateViewModeIcons();
	}

}
