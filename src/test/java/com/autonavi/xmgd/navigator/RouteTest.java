package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.shadows.ShadowNativeNaviMid;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.poi.PoiInfo;

import org.junit.After;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Route planning from the main map: the planner, the overview, simulation, guidance. */
public class RouteTest extends MapCase {
	@After
	public void tearDown() {
		forgetTheRoute();
		server.stop();
	}

	/**
	 * The route, the planner's points and the recent destinations live as long as the app's
	 * process: they go, as the next test starts the app anew.
	 */
	static void forgetTheRoute() {
		RouteManager.getInstance().deleteRoute();
		ControlsCleaner.getInstance().reset(0);
		for (PlaceItem item : PoiManager.getInstance().loadHistory(NaviApplication.userid)) {
			PoiManager.getInstance().deleteHistory(item, NaviApplication.userid);
		}
	}

	/** Drags the map under the top screen by (dx, dy) pixels, as a finger does. */
	static void drag(Host host, float dx, float dy) {
		Activity a = host.top();
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 240, 0));
		for (int k = 1; k <= 5; k++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, 400 + dx * k / 5, 240 + dy * k / 5, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 400 + dx, 240 + dy, 0));
		host.settle(1);
	}

	/**
	 * Lets the engine's route thread finish (real time, as on a device) until this screen is on top;
	 * gives up after 20 seconds.
	 */
	public static void until(Host host, final Class<? extends Activity> screen) {
		final Host h = host;
		host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(h.top());
			}
		}, 20);
	}

	/** The home-screen shortcut to this place is tapped: a route from where the car is to it. */
	public static void shortcutTo(Host host, double lon, double lat, String name) {
		Intent shortcut = new Intent(Intent.ACTION_MAIN, Uri.parse("NAVI:" + lon + "," + lat + "," + name + ","));
		shortcut.setClassName(host.app, ShortCutTransfer.class.getName());
		host.startActivity(shortcut, null, -1);
		host.settle(1);
	}

	/** Taps the planner's slot row at this position (negative: from the end). */
	static void tapSlot(Host host, int position) {
		AdapterView<?> slots = (AdapterView<?>) host.find("@id/lv_route");
		int p = position < 0 ? slots.getCount() + position : position;
		slots.performItemClick(slots.getChildAt(p), p, slots.getItemIdAtPosition(p));
		host.settle(1);
	}

	/** From the map's navigation button: the destination picked on the map, then planned. */
	public static void planToAPointOnTheMap(Host host) {
		host.perform("tap:@id/navigation_button");
		assertTrue(host.top() instanceof NavigatorEx);
		tapSlot(host, -1);
		host.perform("tap:地图选点");
		assertTrue(host.top() instanceof MapSelectPointMode);
		drag(host, -300, 100);
		host.perform("tap:确定");
		assertTrue(host.top() instanceof NavigatorEx);
		host.perform("tap:@id/tvPlan");
		until(host, MapWholeViewMode.class);
	}

	/** As planToAPointOnTheMap, then a waypoint added and picked on the map before planning. */
	static void planViaAWaypoint(Host host) {
		host.perform("tap:@id/navigation_button");
		tapSlot(host, -1);
		host.perform("tap:地图选点");
		drag(host, -300, 100);
		host.perform("tap:确定");
		host.perform("tap:@id/iv_add");
		tapSlot(host, 1);
		host.perform("tap:地图选点");
		drag(host, 0, 200);
		host.perform("tap:确定");
		host.perform("tap:@id/tvPlan");
		until(host, MapWholeViewMode.class);
	}

	@Test
	public void planningToAPointPickedOnTheMapShowsTheOverviewWithItsRoute() {
		planToAPointOnTheMap(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		PoiInfo[] points = RouteManager.getInstance().getJourneyPoints();
		assertNotNull(points[0]);
		assertNotNull(points[6]);
		assertFalse(RouteManager.getInstance().getRouteList().isEmpty());
		int length = RouteManager.getInstance().getRouteList().get(0).pathStatistic.pPathStat[0].nTotalDis;
		assertTrue(length > 0);
		String shown = length >= 1000 ? new DecimalFormat("####.#").format(length / 1000.0) + "公里"
				: new DecimalFormat("####.#").format(length) + "米";
		assertTrue(host.texts().toString(), host.texts().contains(shown));
	}

	@Test
	public void theOverviewNamesTheRulesItsRouteWasPlannedBy() {
		planToAPointOnTheMap(host);
		String[] names = { "推荐路线", "高速优先", "经济路线", "最短路线" }; // by the engine's rule value
		List<Integer> rules = RouteManager.getInstance().getRouteList().get(0).ruleList;
		assertTrue(String.valueOf(rules), rules.contains(0));
		for (int rule : rules) assertTrue(host.texts().toString(), host.texts().contains(names[rule]));
	}

	@Test
	public void simulationStartsFromTheOverviewAndStopsOnExit() {
		planToAPointOnTheMap(host);
		host.perform("tap:模拟导航");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapDemoMode);
		assertTrue(DemoManager.getInstance().isDemoRunning());
		int speed = NaviSettings.getInstance().getSetting(NaviSettings.demoSpeed);
		TextView speedButton = (TextView) host.find("@id/gms_bt_demo_speed_select");
		String label = speedButton.getText().toString();
		host.perform("tap:@id/gms_bt_demo_speed_select");
		assertFalse(label.equals(speedButton.getText().toString()));
		assertEquals((speed + 1) % Tool.getTool().getDemoSpeedArray().length,
				NaviSettings.getInstance().getSetting(NaviSettings.demoSpeed));
		host.perform("tap:暂停");
		assertTrue(DemoManager.getInstance().isDemoPaused());
		host.perform("back");
		host.perform("tap:是");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertFalse(DemoManager.getInstance().isDemoRunning());
	}

	@Test
	public void aPointPickedOnTheMapIsNamedAfterTheRoadNearIt() {
		// The map on the car, some 400 m from Chang'an Avenue and further from any place.
		host.perform("gps:116.4075,39.904");
		host.perform("tap:@id/map_guide_container");
		host.perform("tap:@id/navigation_button");
		tapSlot(host, -1);
		host.perform("tap:地图选点");
		host.perform("tap:确定");
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		String name = host.app.getString(R.string.nearby_map) + " 东长安街";
		assertTrue(host.texts().toString(), host.texts().contains(name));
	}

	@Test
	public void avoidingTheRoadTheCarIsOnGuidesOnARouteRoundItFromTheCar() {
		planViaAWaypoint(host);
		host.perform("tap:开始导航");
		GGuideRoadList roads = RouteManager.getInstance().getCurrentRoadList();
		// The car has driven half way to the first road's bend.
		double lon = (roads.pGuideRoadInfo[0].lLon + roads.pGuideRoadInfo[1].lLon) / 2e6;
		double lat = (roads.pGuideRoadInfo[0].lLat + roads.pGuideRoadInfo[1].lLat) / 2e6;
		host.perform("gps:" + lon + "," + lat);
		GCoord car = NaviLogic.shareInstance().getCarInfo().Coord;
		GCoord via = RouteManager.getInstance().getJourneyPoints()[1].Coord;
		int straight = NaviLogic.shareInstance().calDistance(car, via) + roads.pGuideRoadInfo[2].nNextDis
				+ roads.pGuideRoadInfo[3].nNextDis;
		host.perform("tap:@id/map_toolbar_navi_more");
		host.perform("tap:全程概览");
		host.perform("tap:路线详情");
		ExpandableListView list = (ExpandableListView) host.find("@id/route_manage_list");
		list.getChildAt(0).findViewById(R.id.maneuver_description_text).performClick();
		host.settle(1);
		host.perform("tap:确定");
		until(host, MapGuideMode.class);
		assertTrue(ShadowNativeNaviMid.isGuiding());
		// From the car to the waypoint the new route bends off the road; after the waypoint it is the same.
		int length = RouteManager.getInstance().getCurrentPathStatistic().pPathStat[0].nTotalDis;
		assertTrue(length + " vs " + straight, length > straight + 100);
	}

	@Test
	public void aRouteToWhereTheCarStandsFailsAndTheMapSaysSo() {
		host.gps(116.397477, 39.908692);
		host.settle(2);
		// The home-screen shortcut to a place: here the place where the car is.
		shortcutTo(host, 116.397477, 39.908692, "天安门");
		until(host, MapViewMode.class);
		assertTrue(host.started.contains(MapCalRouteMode.class.getName()));
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertEquals(host.app.getString(R.string.dlg_route_calc_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void planningWithoutADestinationAsksForOne() {
		host.perform("tap:@id/navigation_button");
		NavigatorEx planner = (NavigatorEx) host.top();
		assertFalse(planner.findViewById(R.id.tvPlan).isEnabled());
		AdapterView<?> grid = (AdapterView<?>) planner.findViewById(R.id.gv_plan);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(planner.getString(R.string.navigatorex_end_empty), ShadowToast.getTextOfLatestToast());
		host.settle(1);
		assertTrue(host.top() instanceof NavigatorEx);
	}

	@Test
	public void guidanceStartsFromTheOverviewAndEndsFromItsMenu() {
		planToAPointOnTheMap(host);
		host.perform("tap:开始导航");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapGuideMode);
		assertTrue(ShadowNativeNaviMid.isGuiding());
		TextView remain = (TextView) host.find("@id/navi_turn_dis");
		assertEquals(remain.getText().toString(), ((TextView) host.find("@id/navi_remain_dis")).getText().toString());
		host.perform("tap:@id/map_toolbar_navi_more");
		host.perform("tap:退出导航");
		host.perform("tap:确定");
		assertFalse(ShadowNativeNaviMid.isGuiding());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertNull(RouteManager.getInstance().getJourneyPoints()[6]);
	}

	@Test
	public void swipingToAnotherRouteOfTheOverviewMakesItTheOneGuided() {
		planToAPointOnTheMap(host);
		List<RouteItem> routes = RouteManager.getInstance().getRouteList();
		assertTrue(String.valueOf(routes.size()), routes.size() > 1);
		assertEquals(routes.get(0).guideRouteHandle, RouteManager.getInstance().getGuideRouteHandle());
		// The finger swipes the route pages to the left, through the screen's window: the next route's page.
		host.perform("swipe:left");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertEquals(routes.get(1).guideRouteHandle, RouteManager.getInstance().getGuideRouteHandle());
		// The touch stops the countdown; the shown page's 开始导航 guides on the chosen route.
		host.perform("tap:@id/btn_route_navi#1");
		until(host, MapGuideMode.class);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapGuideMode);
		assertEquals(routes.get(1).pathStatistic.pPathStat[0].nTotalDis,
				RouteManager.getInstance().getCurrentPathStatistic().pPathStat[0].nTotalDis);
	}

	@Test
	public void aTapOnTheOverviewStopsItsCountdownSoGuidanceDoesNotStartOverTheNextScreen() {
		planToAPointOnTheMap(host);
		host.perform("tap:@id/route_manage_weather");
		assertTrue(String.valueOf(host.top()), host.top() instanceof Plugin2);
		host.settle(10);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Plugin2);
		assertFalse(ShadowNativeNaviMid.isGuiding());
	}

	@Test
	public void avoidingARoadFromTheGuideMenusOverviewGuidesOnARouteRoundIt() {
		planViaAWaypoint(host);
		host.perform("tap:开始导航");
		int before = RouteManager.getInstance().getCurrentPathStatistic().pPathStat[0].nTotalDis;
		GGuideRoadList roads = RouteManager.getInstance().getCurrentRoadList();
		host.perform("tap:@id/map_toolbar_navi_more");
		host.perform("tap:全程概览");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		host.perform("tap:路线详情");
		// The first maneuver's link avoids the road leading to it.
		host.perform("tap:避开此路");
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.whole_view_detour_message)));
		host.perform("tap:确定");
		until(host, MapGuideMode.class);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapGuideMode);
		assertTrue(ShadowNativeNaviMid.isGuiding());
		assertTrue(RouteManager.getInstance().getCurrentPathStatistic().pPathStat[0].nTotalDis > before);
		// The road to the waypoint is gone from the new route; the road after it stays.
		List<Integer> ids = new ArrayList<Integer>();
		GGuideRoadList now = RouteManager.getInstance().getCurrentRoadList();
		for (int i = 0; i < now.nNumberOfRoad; i++) {
			ids.add(now.pGuideRoadInfo[i].stObjectId.unObjectID);
		}
		assertFalse(ids.contains(roads.pGuideRoadInfo[1].stObjectId.unObjectID));
		assertTrue(ids.contains(roads.pGuideRoadInfo[3].stObjectId.unObjectID));
	}

	@Test
	public void theWeatherButtonOpensTheWeatherPageThatListsTheCitiesOfTheRoute() throws Exception {
		planToAPointOnTheMap(host);
		host.perform("tap:@id/route_manage_weather");
		assertTrue(String.valueOf(host.top()), host.top() instanceof Plugin2);
		Plugin2 page = (Plugin2) host.top();
		// The page (its script run by the device's WebView) asked the app for its parameters; the app
		// answered by calling the page's function with the route's cities.
		String call = Shadows.shadowOf(page.getWebView()).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:showWeather("));
		JSONArray cities = new JSONObject(call.substring("javascript:showWeather(".length(), call.length() - 1)).getJSONArray("cityinfo");
		GGuideRouteCityInfo[] info = new GGuideRouteCityInfo[1];
		NaviLogic.shareInstance().getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(),
				GGuideRouteType.GGUIDEROUTE_TYPE_ALL, GAdaLevel.eADALEVEL_CITY, info);
		assertEquals(info[0].pAdminCodeList[0], cities.getInt(0));
		// the route's city and its weather are listed; the page titled itself through the interface
		String list = host.pageText(page.getWebView());
		assertTrue(list, list.startsWith("北京市 晴"));
		assertEquals("沿途天气", page.getTitleTextView().getText().toString());
		assertEquals(View.VISIBLE, page.getWebView().getVisibility());
		// the title bar is a bar (its height a named dimension), the page below takes the rest of the window
		View bar = (View) page.getTitleTextView().getParent();
		assertTrue(bar.getHeight() + " " + page.getWebView().getMeasuredHeight(), page.getWebView().getMeasuredHeight() > bar.getHeight());
	}

	@Test
	public void aRouteViaAWaypointListsOneManeuverALeg() {
		planViaAWaypoint(host);
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the planned route is handed over on its own thread
				return host.top() instanceof MapWholeViewMode;
			}
		}, 30);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		PoiInfo[] points = RouteManager.getInstance().getJourneyPoints();
		assertNotNull(points[1]);
		host.perform("tap:路线详情");
		ExpandableListView list = (ExpandableListView) host.find("@id/route_manage_list");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void aManeuverTappedOpensTheJunctionGalleryAndBackReturnsToTheList() {
		planViaAWaypoint(host);
		host.perform("tap:路线详情");
		ExpandableListView list = (ExpandableListView) host.find("@id/route_manage_list");
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		host.settle(1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapShowCrossMode);
		assertEquals(1, ((MapShowCrossMode) host.top()).showCrossId);
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertEquals(View.VISIBLE, host.find("@id/route_manage_list").getVisibility());
	}

	@Test
	public void thePlannerTakesFiveWaypointsAtMostAndClearsOneOnConfirm() {
		host.perform("tap:@id/navigation_button");
		AdapterView<?> slots = (AdapterView<?>) host.find("@id/lv_route");
		for (int i = 0; i < 5; i++) {
			host.perform("tap:@id/iv_add");
		}
		assertEquals(7, slots.getCount());
		// The toast is read at once: the app shows all its toasts through one Toast object.
		host.find("@id/iv_add").performClick();
		assertEquals(host.app.getString(R.string.navigatorex_slot_full), ShadowToast.getTextOfLatestToast());
		assertEquals(7, slots.getCount());
		// The clear button of the first waypoint's row, then the confirmation.
		((ViewGroup) slots.getChildAt(1)).getChildAt(1).performClick();
		host.settle(1);
		assertTrue(host.texts().contains(host.app.getString(R.string.navigatorex_clear_slot_message)));
		host.perform("tap:" + host.app.getString(R.string.dialog_btn_exit));
		assertEquals(6, slots.getCount());
	}
}
