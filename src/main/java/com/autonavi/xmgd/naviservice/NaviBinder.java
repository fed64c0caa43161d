package com.autonavi.xmgd.naviservice;

import android.content.Context;
import android.os.Binder;

import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GDetourRoadInfo;
import com.autonavi.xm.navigation.server.guide.GRouteErrorInfo;
import com.autonavi.xm.navigation.server.map.GCarInfo;
import com.autonavi.xmgd.data.RoutePoint;
import com.autonavi.xmgd.data.SavedPlace;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.navigator.IGuideObserver;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The intermediate version's navigation service as its screens call it: route points, route
 * calculation and its result, the car's place, history and the local search. It works through
 * the main version's managers (RouteManager, PoiManager, NaviLogic) and hands their results on in
 * this layer's types.
 */
public class NaviBinder extends Binder {

	/** The result stream (PoiManager.addEntry) of the searches started here. */
	static final int SEARCH_STREAM = 10005;

	private Context context;

	private HashMap<IGuideObserver, RouteStatusListener> observers = new HashMap<IGuideObserver, RouteStatusListener>();

	ArrayList<LocalSearchCallback> callbacks = new ArrayList<LocalSearchCallback>();

	private SearchResultEntry searchEntry;

	NaviBinder(Context context) {
		this.context = context;
	}

	/** The main version's status of the same code in this layer's type. */
	public static GStatus toServerStatus(com.autonavi.xm.navigation.engine.enumconst.GStatus status) {
		if (status == null) {
			return GStatus.GD_ERR_FAILED;
		}
		GStatus result = GStatus.valueOf(status.nativeValue);
		return result == null ? GStatus.GD_ERR_FAILED : result;
	}

	/** Passes a route result to a screen's observer. */
	static class ObserverRouteListener implements RouteStatusListener {
		private IGuideObserver observer;

		ObserverRouteListener(IGuideObserver observer) {
			this.observer = observer;
		}

		@Override
		public void onRouteCalculated(com.autonavi.xm.navigation.engine.enumconst.GStatus result,
				GCalRouteType type) {
			observer.onRouteResult(result == null ? -1 : result.nativeValue, toServerStatus(result));
		}
	}

	/** Passes the local search's points to the registered callbacks. */
	static class SearchResultEntry implements SearchCallback {
		private NaviBinder owner;

		SearchResultEntry(NaviBinder owner) {
			this.owner = owner;
		}

		@Override
		public void onCallback(com.autonavi.xm.navigation.engine.enumconst.GStatus status,
				PoiInfo[] pois, int id) {
			ArrayList<LocalSearchCallback> list = new ArrayList<LocalSearchCallback>(owner.callbacks);
			for (LocalSearchCallback callback : list) {
				callback.onFinish(status == com.autonavi.xm.navigation.engine.enumconst.GStatus.GD_ERR_OK ? pois : null);
			}
		}
	}

	public void addObserver(IGuideObserver observer) {
		if (observer == null || observers.containsKey(observer)) {
			return;
		}
		RouteStatusListener listener = new ObserverRouteListener(observer);
		observers.put(observer, listener);
		RouteManager.getInstance().addResultListener(listener);
	}

	public void removeObserver(IGuideObserver observer) {
		RouteStatusListener listener = observers.remove(observer);
		if (listener != null && RouteManager.getInstance() != null) {
			RouteManager.getInstance().removeResultListener(listener);
		}
	}

	/** A listener of the route results as the main version gives them. */
	public void addListener(RouteStatusListener listener) {
		RouteManager.getInstance().addResultListener(listener);
	}

	public void removeListener(RouteStatusListener listener) {
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().removeResultListener(listener);
		}
	}

	/** The car's place; GD_ERR_FAILED while the engine knows none. */
	public GStatus getCarInfo(GCarInfo[] carInfo) {
		com.autonavi.xm.navigation.engine.dto.GCarInfo car = NaviLogic.shareInstance().getCarInfo();
		if (car == null || car.Coord == null) {
			return GStatus.GD_ERR_FAILED;
		}
		carInfo[0] = new GCarInfo(new GCoord(car.Coord.x, car.Coord.y), car.nAzimuth, car.nID,
				car.stRoadId == null ? 0 : car.stRoadId.unObjectID, car.szRoadName);
		return GStatus.GD_ERR_OK;
	}

	/** The admin code of the area holding coord (0 where there is no data). */
	public int getAdminCode(GCoord coord) {
		return PoiManager.getInstance().getFirstAdcode(coord);
	}

	public int getMapCenterAdminCode() {
		return NaviLogic.shareInstance().getMapCenterAdmincode();
	}

	public boolean hasRoute() {
		return RouteManager.getInstance().hasGuideRoute();
	}

	/** Stops guidance; the route goes with it. */
	public void stopGuide() {
		RouteManager.getInstance().deleteRoute();
	}

	/** Drops the route's points (start, waypoints, end). */
	public void clearRoutePoints() {
		RouteManager.getInstance().deleteRoute();
	}

	public void refreshMap(boolean bRefresh) {
		if (bRefresh) {
			NaviLogic.shareInstance().repaintMap();
		}
	}

	public GStatus setStartPoint(RoutePoint point) {
		return toServerStatus(RouteManager.getInstance().addStart(point));
	}

	public GStatus setEndPoint(RoutePoint point) {
		return toServerStatus(RouteManager.getInstance().addDest(point));
	}

	/** Adds point as the next free waypoint (GD_ERR_NO_SPACE when all five are taken). */
	public GStatus addViaPoint(RoutePoint point) {
		if (point == null) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}
		return toServerStatus(RouteManager.getInstance().addViaPoint(point));
	}

	/**
	 * Calculates the route through the points set; recalculate asks for one route again by the
	 * present rule, otherwise the planner's several routes are calculated.
	 */
	public GStatus startRouteCalculation(boolean recalculate) {
		if (recalculate) {
			return toServerStatus(RouteManager.getInstance().calculateRoute(GCalRouteType.GROU_CAL_RECAL));
		}
		return toServerStatus(RouteManager.getInstance().startMultiRouteCalc());
	}

	/** The areas whose map data the last route lacked. */
	public GRouteErrorInfo getRouteErrorInfo() {
		RouteManager.getInstance().loadNoDataAdCodes();
		List<Integer> codes = RouteManager.getInstance().getAdCodesNoData();
		int[] list = new int[codes.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = codes.get(i);
		}
		return new GRouteErrorInfo(list.length, list);
	}

	/** Adds a road to avoid and calculates the route again around it. */
	public GStatus detourRoad(GDetourRoadInfo info) {
		com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo road = new com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo();
		road.nIndex = info.nIndex;
		road.stObjectId = new GObjectId();
		road.stObjectId.unMeshID = info.nMeshID;
		road.stObjectId.unObjectID = info.nMeshRoadID;
		road.Coord = info.Coord;
		road.szRoadName = info.szRoadName;
		if (info.eOption != null) {
			road.eOption = com.autonavi.xm.navigation.engine.enumconst.GDetourOption.valueOf(info.eOption.name());
		}
		return toServerStatus(NaviLogic.shareInstance().addDetourRoad(road));
	}

	public int addHistory(SavedPlace place, String userId) {
		return PoiManager.getInstance().addHistory(place, userId);
	}

	public void addCallback(LocalSearchCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
		if (searchEntry == null) {
			searchEntry = new SearchResultEntry(this);
		}
		// Registered with the engine's manager of now (made anew when the app starts again in the
		// same process; the same entry is not added twice).
		PoiManager.getInstance().addEntry(searchEntry, SEARCH_STREAM);
	}

	public void removeCallback(LocalSearchCallback callback) {
		callbacks.remove(callback);
		if (callbacks.isEmpty() && searchEntry != null) {
			if (PoiManager.getInstance() != null) {
				PoiManager.getInstance().removeEntry(searchEntry);
			}
			searchEntry = null;
		}
	}

	private void notifyWillStart() {
		ArrayList<LocalSearchCallback> list = new ArrayList<LocalSearchCallback>(callbacks);
		for (LocalSearchCallback callback : list) {
			callback.onWillStart();
		}
	}

	/** Searches the local data for names holding keyword. */
	public GStatus searchByKeyword(String keyword) {
		notifyWillStart();
		return toServerStatus(PoiManager.getInstance().searchName(keyword,
				Tool.getSystemLanguage(context), SEARCH_STREAM));
	}

	/** Searches the local data for the address (city, district, road) keyword. */
	public GStatus searchByCity(String keyword) {
		notifyWillStart();
		return toServerStatus(PoiManager.getInstance().searchAddress(keyword,
				Tool.getSystemLanguage(context), SEARCH_STREAM));
	}

	/** Searches around center for the category aroundType (0: any) and keyword. */
	public GStatus searchAround(GCoord center, int aroundType, String keyword) {
		notifyWillStart();
		// The engine takes the number of codes and the codes (none: any category).
		return toServerStatus(PoiManager.getInstance().searchAroundDefault(center, aroundType == 0 ? 0 : 1,
				aroundType == 0 ? null : new int[] { aroundType }, keyword, Tool.getSystemLanguage(context),
				SEARCH_STREAM));
	}
}
