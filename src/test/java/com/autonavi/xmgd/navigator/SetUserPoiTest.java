/*
 * Tests that home and company can be set from the place page's cells and then used by the route
 * planner, driving the app through the host's taps and typing. Each test starts on the planner,
 * which setUp opens after seeding two recent destinations. open() then walks from the planner's
 * destination slot to the SetUserPoi page for one cell. The tests check the stored places through
 * PoiManager for NaviApplication.userid, and check the planner's texts after a cell is picked.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Home and company: set from the place page's cells (recent destinations, a map point, a search),
 * then taken by the route planner.
 */
public class SetUserPoiTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		// These two destinations are the ones the history cell lists, which is why the tests tap
		// it as "历史记录 (2)" and then pick 天安门 or 故宫博物院.
		FavoriteTest.twoRecentDestinations();
		// Every test begins on the planner, because open() starts from its destination slot.
		host.perform("tap:@id/navigation_button");
	}

	/** The page for home or company: its (unset) cell on the place page of the planner's destination slot. */
	private void open(String cell) {
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		host.perform("tap:" + cell);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SetUserPoi);
	}

	@Test
	public void homeAndCompanySetFromRecentDestinationsAreTakenByThePlanner() {
		open("家");
		host.perform("tap:历史记录 (2)");
		host.perform("tap:天安门");
		host.find("添加").performClick();
		assertEquals("添加家的位置", ShadowToast.getTextOfLatestToast());
		// Lets the page close and the planner return, so that the next open() starts from the
		// planner again.
		host.settle(1);
		open("公司");
		host.perform("tap:历史记录 (2)");
		host.perform("tap:故宫博物院");
		host.find("添加").performClick();
		assertEquals("添加平安出行地点", ShadowToast.getTextOfLatestToast());
		host.settle(1);
		// Both places are read only after both were set, so this also shows that setting the
		// company left the home in place.
		assertEquals("天安门", PoiManager.getInstance().getHomePoi(NaviApplication.userid).szName);
		assertEquals("故宫博物院", PoiManager.getInstance().getCompanyPoi(NaviApplication.userid).szName);

		assertTrue(host.top() instanceof NavigatorEx);
		// Picking the company's cell on the place page fills the slot and returns to the planner,
		// whose texts then show the stored name.
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		host.perform("tap:公司");
		assertTrue(host.top() instanceof NavigatorEx);
		assertTrue(host.texts().contains("故宫博物院"));
	}

	@Test
	public void aHomePickedOnTheMapIsTakenByThePlanner() {
		open("家");
		assertTrue(host.texts().toString(), host.texts().contains("设置家"));
		host.perform("tap:地图选点");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapSelectPointMode);
		host.perform("tap:@id/btn_sure");
		assertEquals("添加家的位置", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		// The map point's name is not known in advance, so it is read from the stored home and
		// then looked for among the planner's texts.
		String home = PoiManager.getInstance().getHomePoi(NaviApplication.userid).szName;
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		host.perform("tap:家");
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		assertTrue(host.texts() + " " + home, host.texts().contains(home));
	}

	@Test
	public void aCompanyFoundBySearchIsKept() {
		open("公司");
		host.perform("type:@id/search_input=大学");
		host.perform("tap:@id/title_btn_right");
		// Opens the detail of the first place found; the test expects this to save it as the
		// company and return to the planner.
		host.perform("tap:@id/btn_detail_layout"); // the first place found
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		assertEquals("北京大学", PoiManager.getInstance().getCompanyPoi(NaviApplication.userid).szName);
	}
}
