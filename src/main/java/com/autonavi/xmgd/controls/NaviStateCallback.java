/*
 * Applies navigation commands that arrive through NaviEventListener to the map activity. Move
 * requests go to the UI thread as MoveMapRunnable, while home, company and start-guide commands
 * all end in doAfterAddJounryPoint with their status. Exit and stop both stop a running demo and,
 * during GPS recording, restore the view from overview and stop recording before the activity
 * finishes.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.asdl.NaviEventListener;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

class NaviStateCallback implements NaviEventListener {
    /**
     * Package-visible so MoveMapRunnable can reach the activity through this callback.
     */
    final GDMapActivity mapActivity;
    
    NaviStateCallback(GDMapActivity activity) {
        this.mapActivity = activity;
    }

	@Override
	public void onMoveMap(int x, int y) {
		// Posting through runOnUiThread runs the map move and tip popup on the UI thread, whatever
		// thread delivers the event.
		mapActivity.runOnUiThread(new MoveMapRunnable(this, x, y));
	}

	@Override
	public void onGoHome(GStatus status) {
		mapActivity.doAfterAddJounryPoint(status);
	}

	@Override
	public void onGoCompany(GStatus status) {
		mapActivity.doAfterAddJounryPoint(status);
	}

	@Override
	public void onGoCar() {
		// Drive and traffic commands reuse the buttons' own click handlers through performClick
		// and are ignored while the button is null.
		if (mapActivity.guideButton != null) {
			mapActivity.guideButton.performClick();
		}
	}

	@Override
	public void onExitNavi() {
		if (DemoManager.getInstance() != null && DemoManager.getInstance().isDemoRunning()) {
			DemoManager.getInstance().stopDemo();
			RouteManager.getInstance().deleteRoute();
		}
		// During GPS recording, exit also removes destination-push POIs from the map, clears the
		// stored list and exits guidance.
		if (DrivingRecordLogic.isGpsRecord) {
			if (mapActivity.naviLogic.isInOverView()) {
				mapActivity.naviLogic.recoveryView(false);
			}
			DrivingRecordLogic.getInstance().stopRecordGps(mapActivity, true, false, false);
			ArrayList<PoiInfo> poisList = DestPushLogic.getInstance(mapActivity).getDestPushPoiList();
	    	if (poisList != null && MapLogicImpl.shareInstance() != null) {
	    		MapLogicImpl.shareInstance().removeMultiPois(poisList);
	    		DestPushLogic.getInstance(mapActivity).setDestPushPoiList(null);
			}
		    mapActivity.mapLogic.doExitGuide();
		} 
		// After finishing, an exit action is sent to the Map activity with CLEAR_TOP, which brings
		// an existing Map instance forward and removes activities above it.
		mapActivity.finish();
		final Intent gdintent = new Intent(mapActivity, Map.class);
		gdintent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
        gdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gdintent.setPackage("com.autonavi.xmgd.navigator");
        mapActivity.startActivity(gdintent);
	}

	@Override
	public void onStartGuide(GStatus status) {
		mapActivity.doAfterAddJounryPoint(status);
	}

	@Override
	public void onStopGuide() {
		if (DemoManager.getInstance() != null && DemoManager.getInstance().isDemoRunning()) {
			DemoManager.getInstance().stopDemo();
			RouteManager.getInstance().deleteRoute();
		}
		// Unlike exit, stop also resets the fling operator, clears the tip and deletes the route,
		// then returns to map view mode before finishing.
		if (DrivingRecordLogic.isGpsRecord) {
			if (mapActivity.naviLogic.isInOverView()) {
				mapActivity.naviLogic.recoveryView(false);
			}
			DrivingRecordLogic.getInstance().stopRecordGps(mapActivity, true, false, false);
			mapActivity.flingOperator.reset();
			mapActivity.clearTip();
			if (RouteManager.getInstance() != null) {
				RouteManager.getInstance().deleteRoute();
			}
		} 
		mapActivity.gotoMapViewMode();
		mapActivity.finish();
	}

	@Override
	public void onTmcEnabled() {
		if (mapActivity.tmcButton != null) {
			mapActivity.tmcButton.performClick();
		}
	}

    @Override
    public void onUninit() {
        if(AsdlManager.peekInstance() != null) {
            AsdlManager.peekInstance().writeLog("GDMapActivity onUninit");
            mapActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
