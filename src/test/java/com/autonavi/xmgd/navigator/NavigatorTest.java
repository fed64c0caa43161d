/*
 * Drives the route planner screen through the shared map test host. Each test opens Navigator by
 * an explicit intent, taps its controls, and checks which screen is on top and what the route and
 * point managers now hold. The route, the planner's points and the recent destinations outlive a
 * test within the process, so tearDown clears them through RouteTest. The planning cases wait for
 * the route's thread with host.pass or host.settle before they look at the overview.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.naviservice.CarInfoProvider;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The intermediate version's route planner, opened from the map by an explicit intent. */
public class NavigatorTest extends MapCase {
	@After
	public void tearDown() {
		// Runs before the base teardown; without it a later test would find this test's route and
		// recent destinations still in the managers.
		RouteTest.forgetTheRoute();
		super.tearDown();
	}

	@Test
	public void thePlannerPlansFromTheCarToAPointPickedOnTheMap() {
		// Toasts are counted from here, so the zero count asserted below reflects only what this
		// screen's start showed.
		ShadowToast.reset();
		host.perform("intent:" + Navigator.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Navigator);
		assertTrue(host.texts().toString(), host.texts().contains("设为途经点"));
		// Its icons are all there: a missing one is toasted by the skin manager.
		assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());
		host.perform("tap:地图选点");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapSelectPointMode);
		// Shifts the map under the picker by (-300, 100) pixels before 确定 confirms the point.
		RouteTest.drag(host, -300, 100);
		host.perform("tap:确定");
		assertTrue(String.valueOf(host.top()), host.top() instanceof Navigator);
		// After this tab the planner's texts must include 当前位置, the car's position as the start.
		host.perform("tap:@id/rightTabButton");
		assertTrue(host.texts().toString(), host.texts().contains("当前位置"));
		host.perform("tap:@id/calculateButton");
		host.pass(2); // the route's calculation ends on its own thread
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertTrue(RouteManager.getInstance().hasGuideRoute());
		// Journey point index 6 is read as the end; the newest recent destination must carry the
		// same coordinates, so planning has recorded it in the history.
		PoiInfo end = RouteManager.getInstance().getJourneyPoints()[6];
		PlaceItem newest = PoiManager.getInstance().loadHistory(NaviApplication.userid).get(0);
		assertEquals(end.Coord.x, newest.Coord.x);
		assertEquals(end.Coord.y, newest.Coord.y);
	}

	@Test
	public void thePlannerWithoutAnEndAsksForOneAndPlansNothing() {
		host.perform("intent:" + Navigator.class.getName());
		host.perform("tap:@id/rightTabButton");
		// With no end picked, the calculate tap only toasts 设为终点, stays on the planner and leaves
		// no guide route.
		host.perform("tap:@id/calculateButton");
		assertEquals("设为终点", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Navigator);
		assertFalse(RouteManager.getInstance().hasGuideRoute());
	}

	@Test
	public void theSearchBarOpensTheSearchInTheCarsCity() {
		host.perform("intent:" + Navigator.class.getName());
		host.perform("tap:@id/et_layout");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		// The car stands in a district of a municipality (110101 or so): the search covers the city.
		assertEquals(110000, CarInfoProvider.getInstance().getAdminCode() / 10000 * 10000);
		// The search's admin code must equal the car's code with its last four digits dropped:
		// 110101 / 10000 * 10000 = 110000.
		assertEquals(110000, PoiManager.getInstance().getCurrentAdcode());
	}

	@Test
	public void aRecentDestinationTappedIsPlannedOnTheMap() {
		host.gps(116.40, 39.91); // the route starts at the car, which a fix places
		PlaceItem place = new PlaceItem();
		place.Coord = new GCoord(116397026, 39918058);
		place.szName = "最近去过的地方";
		// Stored under the current user before the planner opens, so the planner lists it by this
		// name.
		PoiManager.getInstance().addHistory(place, NaviApplication.userid);
		host.perform("intent:" + Navigator.class.getName());
		host.perform("tap:最近去过的地方");
		// Two seconds let the tapped destination be planned and the overview come up before the
		// checks.
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		PoiInfo end = RouteManager.getInstance().getJourneyPoints()[6];
		assertEquals(place.Coord.x, end.Coord.x);
		assertEquals(place.Coord.y, end.Coord.y);
	}
}
