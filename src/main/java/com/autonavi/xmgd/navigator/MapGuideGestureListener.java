/*
 * Adds guide screen handling to single taps on the map. While the crossing zoom view is shown, a
 * tap closes it and consumes the event. When the highway plugin shows highway info, the tap point
 * goes to guidepost hit testing before the base handling runs.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.MapGestureListener;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.RouteManager;

class MapGuideGestureListener extends MapGestureListener {
	
	private MapGuideMode mapGuideMode = null ;
	
	MapGuideGestureListener(MapGuideMode mapGuide){
		super(mapGuide);
		mapGuideMode = mapGuide ;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean isHandled = false;
		if (RouteManager.getInstance() != null
				&& RouteManager.getInstance().isCrossZoom()) {
			mapGuideMode.naviLogic.closeZoomView();
			mapGuideMode.naviLogic.repaintMap();
			return true;
		}
		if(NaviApplication.getPluginExist_HighWay()){	
			/** 当前为高速信息窗口，开启高速信息  */
			if(MapLogicImpl.shareInstance()!=null&&MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()&&MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()){
				int x = (int)e.getX();
				// The y value is shifted by the status bar height, so a tap at y 300 under a 50
				// pixel bar is tested at 350.
				int y =  (int)((int)e.getY()+ NaviApplication.getStatusBarHeight());
				mapGuideMode.handleGuidepostTouch(x, y);
			}
		}
		isHandled = super.onSingleTapConfirmed(e);
		return isHandled;
	}
}
