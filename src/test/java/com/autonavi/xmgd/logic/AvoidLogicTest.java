package com.autonavi.xmgd.logic;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.RouteTest;
import com.autonavi.xmgd.navigator.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud avoidance data: checked for when the route overview opens, downloaded, handed to the engine. */
@RunWith(RobolectricTestRunner.class)
public class AvoidLogicTest {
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
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		host.close();
		server.stop();
	}

	private int routeLength() {
		return RouteManager.getInstance().getRouteList().get(0).pathStatistic.pPathStat[0].nTotalDis;
	}

	@Test
	public void theOverviewFetchesTheNewestAvoidanceDataAndLaterRoutesGoRoundItsRoads() {
		host.gps(116.30, 39.90);
		host.settle(2);
		RouteTest.shortcutTo(host, 116.40, 39.90, "东");
		RouteTest.until(host, MapWholeViewMode.class);
		int first = routeLength();
		// The overview asked the server for newer avoidance data; it is downloaded into the data folder.
		final File data = new File(NaviApplication.NAVIDATA + "avoidinfo/avoidinfo_all_1.dat");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return data.length() > 0;
			}
		}, 20));
		host.settle(1);
		RouteTest.shortcutTo(host, 116.40, 39.90, "东");
		RouteTest.until(host, MapWholeViewMode.class);
		assertTrue(routeLength() > first);
	}
}
