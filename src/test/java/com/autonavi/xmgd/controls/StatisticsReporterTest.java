package com.autonavi.xmgd.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.StatisticsEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.StartTest;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usage statistics: the map reports where it starts to the statistics server, and its screens to the analytics. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theMapReportsItsStartPlaceAndItsScreens() throws Exception {
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the report goes out on its own thread
				return !StatisticsEndpoints.reports.isEmpty();
			}
		}, 30);
		assertEquals(1, StatisticsEndpoints.reports.size());
		String report = StatisticsEndpoints.reports.get(0);
		GCoord centre = NaviLogic.shareInstance().getMapCenterCoord();
		assertEquals((float) centre.x / 1000000 + ";" + (float) centre.y / 1000000,
				StatisticsEndpoints.between(report, "<xy>", "</xy>"));
		assertEquals("3", StatisticsEndpoints.between(report, "<usertype>", "</usertype>"));
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("resume " + MapViewMode.class.getName()));
		host.perform("tap:@id/nearby_around_button");
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("event Map_Nearby_Button"));
	}
}
