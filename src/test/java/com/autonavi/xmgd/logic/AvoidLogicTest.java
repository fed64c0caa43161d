package com.autonavi.xmgd.logic;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.RouteTest;

import org.junit.After;
import org.junit.Test;

/** The cloud avoidance data: checked for when the route overview opens, downloaded, handed to the engine. */
public class AvoidLogicTest extends MapCase {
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
