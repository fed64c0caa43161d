package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.PoiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home and company: set from the recent destinations, then taken by the route planner. */
@RunWith(RobolectricTestRunner.class)
public class SetUserPoiTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		FavoriteTest.routeTo("天安门", 116397477, 39908692);
		FavoriteTest.routeTo("故宫博物院", 116397026, 39918058);
		host.perform("tap:@id/navigation_button");
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	/** The page for home (0) or company (1), opened from the route planner as it opens its own slot's page. */
	private void open(int type) {
		Intent intent = new Intent(host.top(), SetUserPoi.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("name", NavigatorEx.class.getName());
		intent.putExtra("bundle", bundle);
		host.top().startActivity(intent);
		IntentHistoryStack.getInstance().pushClass(SetUserPoi.class.getName());
		host.top().finish();
		host.settle(1);
	}

	@Test
	public void homeAndCompanySetFromRecentDestinationsAreTakenByThePlanner() {
		open(0);
		host.perform("tap:历史记录 (2)");
		host.perform("tap:天安门");
		host.find("添加").performClick();
		assertEquals("添加家的位置", ShadowToast.getTextOfLatestToast());
		host.settle(1);
		open(1);
		host.perform("tap:历史记录 (2)");
		host.perform("tap:故宫博物院");
		host.find("添加").performClick();
		assertEquals("添加平安出行地点", ShadowToast.getTextOfLatestToast());
		host.settle(1);
		assertEquals("天安门", PoiManager.getInstance().getHomePoi(NaviApplication.userid).szName);
		assertEquals("故宫博物院", PoiManager.getInstance().getCompanyPoi(NaviApplication.userid).szName);

		assertTrue(host.top() instanceof NavigatorEx);
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		host.perform("tap:公司");
		assertTrue(host.top() instanceof NavigatorEx);
		assertTrue(host.texts().contains("故宫博物院"));
	}

	@Test
	public void anUnsetHomeAsksToBeSetFirst() {
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		android.view.View home = host.find("家");
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) home.getParent();
		grid.performItemClick(home, 0, 0);
		assertEquals("请先设置家的位置", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof SetUserPoi);
	}
}
