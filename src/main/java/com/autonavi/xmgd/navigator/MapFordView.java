package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDZoomButton;

/**
 * Map screen of the in-car mode: opened for the car's sync plugin (Nothing with the FORD_START
 * action) and when guidance in MapFordGuide ends. It shows the map with its zoom, guide and
 * traffic buttons; the plugin sets the destination, and a calculated route starts guidance in
 * MapFordGuide.
 */
public class MapFordView extends GDMapActivity {
	INaviLogic naviLogic;
	IMapLogic mapLogic;

	/**
	 * Runs the location callback's tasks on the main thread.
	 */
	final TaskHandler handler = new TaskHandler();

	private MapCenterChangedListener centerListener;

	static class TaskHandler extends Handler {
		TaskHandler() {
			super(Looper.getMainLooper());
		}

		void postTask(Runnable task) {
			post(task);
		}
	}

	/**
	 * While the map is moved away from the car, the place at the map centre is shown as the tip.
	 */
	void onMapCenterChanged() {
		if (naviLogic == null || isFinishing()) {
			return;
		}
		if (naviLogic.isMapMoved()) {
			showTipInfo(naviLogic.getMapCenterPoi());
		} else {
			clearTip();
		}
	}

	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	/**
	 * When a reboot is needed, nothing is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.map_ford_view);
			naviLogic = NaviLogic.shareInstance();
			mapLogic = MapLogicImpl.shareInstance();
			mapLogic.onCreate(this.getApplication(), new MapViewLocationCallback(this));
			mapLogic.doFirstEnter();

			GDZoomButton zoomButton = (GDZoomButton) findViewById(R.id.zoombutton);
			setZoomButton(zoomButton);
			TextView zoomLevelText = (TextView) findViewById(R.id.textview_zoom_level);
			setZoomLevelText(zoomLevelText);
			updateZoomLevelText();
			GDImageButton guideButton = (GDImageButton) findViewById(R.id.settings_button);
			setGuideButton(guideButton);
			GDImageButton tmcButton = (GDImageButton) findViewById(R.id.zoom_out_button);
			setTmcButton(tmcButton);

			// Removed in onDestroy under the same condition.
			centerListener = new MapCenterChangedListener(this);
			CityChangeEvent.getInstance().addListener(centerListener);
			clearTip();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isNeedFinishAndReboot() && centerListener != null) {
			CityChangeEvent.getInstance().removeListener(centerListener);
		}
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

	@Override
	public void onBackPressed() {
		finish();
		gotoMapViewMode();
	}

	/**
	 * A route set by the plugin is guided at once, in MapFordGuide.
	 */
	@Override
	protected void onRouteCalculationSuccess(GCalRouteType nRoutetype) {
		Tool.LOG_D("autonavi70_hmi", this + "  onRouteCalculationSuccess " + nRoutetype);
		if (naviLogic == null || RouteManager.getInstance() == null) {
			return;
		}
		naviLogic.goCar();
		RouteManager.getInstance().startGuide();
		finish();
		Intent intent = new Intent(this, MapFordGuide.class);
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);
	}

	@Override
	protected void onRouteCalculationFail(GStatus nStatus, GCalRouteType nRoutetype) {
		Tool.LOG_D("autonavi70_hmi", this + " onRouteCalculationFail " + nRoutetype + ",status :" + nStatus);
		if (nStatus == GStatus.GD_ERR_TOO_NEAR) {
			Tool.getTool().showToast(R.string.route_calculation_failed_too_near, this);
		} else if (nStatus == GStatus.GD_ERR_TOO_FAR) {
			Tool.getTool().showToast(R.string.route_calculation_failed_too_far, this);
		} else {
			Tool.getTool().showToast(R.string.route_calculation_failed, this);
		}
	}
}
