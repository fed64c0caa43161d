/*
 * Shows parking places near the route end as extra map points while guiding. The constructor
 * reloads the last parking result and push list from DestPushLogic. It calls requestPark only when
 * the map holds no along-route search result. requestPark either redraws the stored parking points
 * through ParkRefreshTask on the UI handler, or asks DestPushLogic for parking through a
 * ParkResultCallback that later fills parkPois and pushPois. destroy hides and drops the points
 * and resets DestPushLogic.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.destpush.ParkPoi;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 目的地推送_停车场管理类
 */
class DestPushPark {

	/**
	 * Package-visible because ParkRefreshTask and ParkResultCallback read its appContext.
	 */
	final MapGuideMode guideMode;
	private Runnable refreshTask;
	private ParkResultCallback parkCallback;
	
	/**
	 * Raw parking results; pushPois holds the POI copies actually drawn on the map, and
	 * ParkResultCallback replaces both.
	 */
	ParkPoi[] parkPois;
	ArrayList<PoiInfo> pushPois;

	DestPushPark(MapGuideMode mode) {
		this.guideMode = mode;
		refreshTask =  new ParkRefreshTask(this);
		
		if (Tool.LOG) {
			Tool.LOG_D("DestPushPark", "DestPushPark constructor");
		}

		parkPois = DestPushLogic.getInstance(mode.appContext).getmDestParkPoi();// 首先取上一次记录的停车场POI
		pushPois = DestPushLogic.getInstance(mode.appContext).getDestPushPoiList();

		PoiInfo[]searchResults = null;
		if(MapLogicImpl.shareInstance() != null) {
			searchResults = MapLogicImpl.shareInstance().getSearchRouteResult();
		}

		if (searchResults == null || searchResults.length == 0) {
			if (Tool.LOG) {
				Tool.LOG_D("DestPushPark", "DestPushPark SearchRouteResult is empty,go on");
			}
			requestPark();
		}
	}

	private void requestPark() {
		// Any footpointStyle value other than 1 tears the parking display down instead of
		// requesting.
		if (NaviSettings.getInstance().getSetting(NaviSettings.footpointStyle) == 1) {
			// 而且当前并没有再接受目的地推送的请求，则去申请目的地推送资源
			if (!DestPushLogic.getInstance(guideMode.appContext).getIsDestPush()) {
				// The journey point at index 6 is the one checked against favourites and history
				// below.
				PoiInfo pt = RouteManager.getInstance().getJourneyPoints()[6];

				if (Tool.LOG) {
					Tool.LOG_D("DestPushPark", "DestPushPark mIsDestPush=false");
				}

				// Stored results from an earlier request are redrawn; no new request is made in
				// that case.
				if (parkPois != null && parkPois.length != 0) {
					refreshParkPois();
				}
				// 没有停车，而且终点不在收藏夹，历史记录仲，则去申请目的地推送
				else if (!PoiManager.getInstance().hasSameLocationPoi(pt, NaviApplication.userid)
						&& !PoiManager.getInstance().hasSameLocationHistory(pt, NaviApplication.userid))

				{
					if (Tool.LOG) {
						Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic start");
					}
					// 申请停车
					parkCallback = new ParkResultCallback(this);
					DestPushLogic.getInstance(guideMode.appContext).getPark(parkCallback);
				}
			}
		} else {
			destroy();
		}
	}

	private void removeDestPushPois() 
	{
		if (pushPois != null && MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().removeMultiPois(pushPois);
			DestPushLogic.getInstance(guideMode.appContext).setDestPushPoiList(null);
		}
	}

	private void showDestPushPois() 
	{
		int routeAroundType = RouteAroundHelper
				.getRouteAroundCode(20000);
		int iconCode = RouteAroundHelper
				.getRouteAroundIcon(20000);

		MapLogicImpl.shareInstance().showMultiPois(pushPois, routeAroundType,
				iconCode);
		
		guideMode.naviLogic.repaintMap();
	}

	private void refreshParkPois() 
	{
		if (DestPushLogic.getInstance(guideMode.appContext).getmDestParkPoi() != null) {
			parkPois = DestPushLogic.getInstance(guideMode.appContext).getmDestParkPoi();
			pushPois = DestPushLogic.getInstance(guideMode.appContext).getDestPushPoiList();

			// The redraw is posted to the UI handler, and ParkRefreshTask checks the stored result
			// again when it runs.
			guideMode.uiHandler.post(refreshTask);

		}
	}

	public void destroy() {
		if (Tool.LOG) {
			Tool.LOG_D("DestPushPark", "[doDestroyDestPush]");
		}
		setPoisShown(false);
		// This removes the points from the map a second time and also clears the list held in
		// DestPushLogic.
		removeDestPushPois();
		if (pushPois != null) {
			pushPois.clear();
		}
		parkCallback = null;
		DestPushLogic.onDestroy();
	}

	/**
	 * true draws pushPois with the category and icon looked up for 20000 and repaints the map;
	 * false only removes them from the map and keeps both lists.
	 */
	public void setPoisShown(boolean visible) {
		if (visible) {
			showDestPushPois();
		} else {
			if (pushPois != null && MapLogicImpl.shareInstance() != null) {
				MapLogicImpl.shareInstance().removeMultiPois(pushPois);	
			}
		}
	}

}
