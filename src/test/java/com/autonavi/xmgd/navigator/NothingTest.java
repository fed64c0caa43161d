/*
 * Sends intents as another app would (geo URIs, shared links, NAVIGATE and COMMAND actions,
 * home-screen shortcuts) and checks the map's center, the top screen, toasts, and which
 * destinations the route calculation screen was created for. PlanRecorder, registered on the
 * application in setUp, appends each such screen's destination to the plans list that the tests
 * read afterwards. Shared links are produced by the app's own share action and read back from the
 * last outgoing intent, so the tests parse exactly what the share wrote. One test sends its intent
 * before the app runs and reaches the map only afterwards; the others bring the app to the map
 * first.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.share.SharePosition;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** What other apps ask of the navigator through its entry (Nothing) and its home-screen shortcuts. */
@Config(qualifiers = "zh-rCN")
public class NothingTest extends AppCase {
	/** The destinations the route calculation screen was asked for, in order. */
	private final List<PoiInfo> plans = new ArrayList<PoiInfo>();

	@Before
	public void setUp() throws Exception {
		super.setUp();
		// Registered before any intent is sent, so every route calculation screen created during
		// the test is recorded.
		host.app.registerActivityLifecycleCallbacks(new PlanRecorder(plans));
	}

	/** An intent of another app (no caller in this app). */
	private void fromAnotherApp(Intent intent) {
		host.startActivity(intent, null, -1);
		// Three seconds let the entry pass the intent on before the tests look at the result.
		host.settle(3);
	}

	private static GCoord center() {
		// Coordinates are integers in millionths of a degree, x the longitude and y the latitude,
		// as the geo tests compare them.
		return NaviLogic.shareInstance().getMapCenterInfo().CenterCoord;
	}

	@Test
	public void aGeoIntentOpensTheRunningMapOnThatPlace() {
		host.toTheMap();
		// A geo URI puts latitude first: 39.908692,116.397477 must become x 116397477 and y
		// 39908692.
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.908692,116.397477")));
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertEquals(116397477, center().x);
		assertEquals(39908692, center().y);
	}

	@Test
	public void aGeoIntentBeforeTheAppRunsOpensTheMapThereAfterTheStart() {
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.918058,116.397026")));
		// Before the map exists the intent first brings up Warn; the center is checked only once
		// the host has reached the map.
		assertTrue(String.valueOf(host.top()), host.top() instanceof Warn);
		host.toTheMap();
		assertEquals(116397026, center().x);
		assertEquals(39918058, center().y);
	}

	@Test
	public void aSharedLinkShowsItsPlaceByItsNameOnTheRunningMap() {
		host.toTheMap();
		host.perform("gps:116.397477,39.908692"); // the car elsewhere
		PoiInfo place = new PoiInfo(new GCoord(116310316, 39992810));
		place.szName = "北京大学";
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, sharedLink(place)));
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertEquals(116310316, center().x);
		assertEquals(39992810, center().y);
		assertEquals("北京大学", MapLogicImpl.shareInstance().getShowingTip().szName);
		String report = host.report("share"); // the tip drawn on Map, under the map mode, as the run prints it
		assertTrue(report, report.contains("texts under (Map): [北京大学"));
	}

	@Test
	public void aSharedLinkWhoseCodeIsTypedWithSpacesAroundItsDashesShowsItsPlace() {
		host.toTheMap();
		PoiInfo place = new PoiInfo(new GCoord(116310316, 39992810));
		place.szName = "北京大学";
		Uri link = sharedLink(place);
		// Each dash of the q code becomes " - " and the name travels as its own parameter; the
		// center must still land on the place.
		String code = link.getQueryParameter("q").replace("-", " - ");
		link = link.buildUpon().clearQuery().appendQueryParameter("q", code).appendQueryParameter("name", "北京大学").build();
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, link));
		assertEquals(116310316, center().x);
		assertEquals(39992810, center().y);
	}

	/** The link of a place's share, as another phone gets it. */
	private Uri sharedLink(PoiInfo place) {
		SharePosition.getInstance().share(host.top(), place, null, null, null);
		host.settle(1);
		// The share's text is read from the last outgoing intent; its first line is the link and
		// what follows the newline is dropped.
		String text = host.outside.get(host.outside.size() - 1).getStringExtra(Intent.EXTRA_TEXT);
		return Uri.parse(text.substring(0, text.indexOf('\n')));
	}

	@Test
	public void aSharedLinkWithoutItsPlaceCodeToastsAndLeavesTheMapViewUsable() {
		host.toTheMap();
		PoiInfo place = new PoiInfo(new GCoord(116310316, 39992810));
		place.szName = "北京大学";
		// The query keeps only a name that is not the place's and no q code, so the link has
		// nothing to locate.
		Uri link = sharedLink(place).buildUpon().clearQuery().appendQueryParameter("name", "后海酒吧").build();
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, link));
		assertEquals("URL信息有误 !", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@Test
	public void aNavigateIntentFindsThePlaceAndPlansToIt() {
		host.toTheMap();
		// Starts are counted before the intent, so the sublist below holds only the screens this
		// intent started.
		int before = host.started.size();
		Intent navigate = new Intent("com.autonavi.xmgd.action.NAVIGATE");
		navigate.putExtra("area", "北京市");
		navigate.putExtra("keyword", "故宫博物院");
		fromAnotherApp(navigate);
		List<String> started = host.started.subList(before, host.started.size());
		int plan = started.indexOf(MapCalRouteMode.class.getName());
		// MapCalRouteMode must come right after a Map start; plan > 0 also fails when it is
		// missing (-1) or started first.
		assertTrue(started.toString(), plan > 0 && started.get(plan - 1).equals(Map.class.getName()));
		assertEquals(1, plans.size());
		assertEquals("故宫博物院", plans.get(0).szName);
		// 116397026 is the longitude the search must have found for the keyword.
		assertEquals(116397026, plans.get(0).Coord.x);
	}

	@Test
	public void aNavigateIntentWhoseAreaNamesProvinceCommaCityFindsThePlaceInThatCity() {
		host.toTheMap();
		Intent navigate = new Intent("com.autonavi.xmgd.action.NAVIGATE");
		// A province and a city joined by a comma; a single plan named 广州塔 shows the search ran in
		// that city.
		navigate.putExtra("area", "广东省,广州");
		navigate.putExtra("keyword", "广州塔");
		fromAnotherApp(navigate);
		assertEquals(1, plans.size());
		assertEquals("广州塔", plans.get(0).szName);
	}

	@Test
	public void aShortcutPlansToItsPlace() {
		host.toTheMap();
		// The data reads longitude, latitude, name and a trailing comma; the y check below
		// confirms the second number is taken as the latitude.
		Intent shortcut = new Intent(Intent.ACTION_MAIN, Uri.parse("NAVI:116.397026,39.918058,故宫博物院,"));
		shortcut.setClassName(host.app, ShortCutTransfer.class.getName());
		fromAnotherApp(shortcut);
		assertEquals(1, plans.size());
		assertEquals("故宫博物院", plans.get(0).szName);
		assertEquals(39918058, plans.get(0).Coord.y);
	}

	@Test
	public void aMalformedGeoUriShowsTheUriErrorAndLeavesTheMapWhereItWas() {
		host.toTheMap();
		GCoord before = center();
		// Non-numeric coordinates: the toast must be the app's URI error string and the center
		// must equal the one read before.
		fromAnotherApp(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:north,east")));
		assertEquals(host.app.getString(R.string.toast_error_uri), ShadowToast.getTextOfLatestToast());
		assertEquals(before.x, center().x);
		assertEquals(before.y, center().y);
	}

	@Test
	public void aStopCommandAfterTheMapsExitLeavesTheAppClosed() {
		host.toTheMap();
		host.perform("tap:知道了"); // the server's notice
		host.perform("back");
		// Back and 确定 exit the map, so STOP_NAVI arrives with no screen left; a null top shows it
		// left none running.
		host.perform("tap:确定");
		Intent stop = new Intent("com.autonavi.xmgd.action.COMMAND");
		stop.putExtra("NAVI", "STOP_NAVI");
		fromAnotherApp(stop);
		assertEquals(null, host.top());
	}

	/** Records the destination each route calculation screen is created for. */
	static class PlanRecorder implements Application.ActivityLifecycleCallbacks {
		/**
		 * The test's own list, read after the intents; the recorder only appends to it.
		 */
		private final List<PoiInfo> plans;

		PlanRecorder(List<PoiInfo> plans) {
			this.plans = plans;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Only route calculation screens count; their destination is the serializable extra
			// under atuonavi_action_param_poi, cast to PoiInfo.
			if (activity instanceof MapCalRouteMode) {
				plans.add((PoiInfo) activity.getIntent().getSerializableExtra("atuonavi_action_param_poi"));
			}
		}

		/**
		 * The remaining callbacks do nothing, since only creation is recorded.
		 */
		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
