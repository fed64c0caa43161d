package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tip.SelectedPoiTipItem;

/**
 * Picks a point on the map: the point at the map centre (or the tapped one) is shown as the
 * tip; confirming sends it back to the page named by "sp_backName" (extra
 * "atuonavi_action_param_poi"), or, with "sp_setdest", sets it as the destination.
 * "sp_purpose": 0 home, 1 company, 2 a route point, 3 a feedback point.
 */
public class MapSelectPointMode extends MapSubMode {
	/** Class name of the page the picked point goes back to. */
	String backName;
	private int purpose = 2;
	private boolean setDest = false;
	private final SelectPointStartListener startListener = new SelectPointStartListener(this);
	final PageHelper pageHelper = new PageHelper(this);

	/** What the page does when it is left: the tip of the picked point is taken off the map. */
	static class PageHelper {
		private final MapSelectPointMode mode;

		PageHelper(MapSelectPointMode mode) {
			this.mode = mode;
		}

		void onLeave() {
			mode.clearTip();
		}
	}

	/**
	 * A home or company point goes back to the settings page, which already stands on the
	 * history stack, so the intent is not pushed again (true); other points are (false).
	 */
	boolean ShowRemberHouse(Intent intent) {
		int p = intent.getIntExtra("sp_purpose", purpose);
		return p == 0 || p == 1;
	}

	@Override
	public void showTipInfo(PoiInfo poi) {
		super.showTipInfo(poi);
		if (poi != null && mapLogic != null && mapLogic.getMapView() != null) {
			SelectedPoiTipItem item = new SelectedPoiTipItem();
			item.setActivity(this);
			item.setListener(startListener);
			mapLogic.getMapView().showNaviTipPoi(poi, item, NaviSettings.getInstance().isNightMode());
		}
	}

	@Override
	public boolean onShowTipRequested(PoiInfo poi) {
		super.onShowTipRequested(poi);
		showTipInfo(poi);
		return poi != null;
	}

	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic != null && mapLogic.getMapView() != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	/** Sends the shown point (or the map centre) back, or sets it as the destination. */
	final void selectPoint() {
		PoiInfo poi = mapLogic != null ? mapLogic.getShowingTip() : null;
		if (poi == null && naviLogic != null) {
			poi = naviLogic.getMapCenterPoi();
		}
		if (poi == null) {
			return;
		}
		if (purpose == 2) {
			// A route point goes into the planner's selected slot, as the other pickers put it.
			ControlsCleaner.getInstance().setSelectedPoi(poi);
		} else if (purpose == 0 && PoiManager.getInstance().addPoiWithNotify(
				FavoriteAddress.fromPoiInfo(poi), NaviApplication.userid)) {
			// Home and company are kept as the place page keeps them.
			startListener.showToast(R.string.setting_MyHome_add_home);
		} else if (purpose == 1 && PoiManager.getInstance().addPoiToSafe(
				FavoriteAddress.fromPoiInfo(poi), NaviApplication.userid)) {
			startListener.showToast(R.string.setting_MySafe_add_safe);
		}
		Intent intent = new Intent();
		intent.putExtra("atuonavi_action_param_poi", poi);
		intent.putExtra("sp_purpose", purpose);
		if (setDest) {
			intent.setClass(this, Map.class);
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
		}
		startListener.doStartActivity(0, intent);
	}

	@Override
	void leave() {
		pageHelper.onLeave();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.map_select_point_mode);

		Intent intent = getIntent();
		setDest = intent.getBooleanExtra("sp_setdest", false);
		purpose = intent.getIntExtra("sp_purpose", 2);
		backName = intent.getStringExtra("sp_backName");
		if (backName == null) {
			backName = MapViewMode.class.getName();
		}

		initMap(new MapSelectPointLogicCallback(this));
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPoint();
			}
		});

		if (naviLogic != null) {
			showTipInfo(naviLogic.getMapCenterPoi());
		}
	}
}
