package com.plugin.installapk.highwaymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.MapDemoMode;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.RouteTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Highway mode: opened by the simulation on a route along a highway, with its exits and service areas. */
public class HighWayModeTest extends MapCase {
	@After
	public void tearDown() {
		host.close();
		server.stop();
	}

	/** Taps the simulation's speed button until it runs faster than 90 km/h. */
	private void demoFast() {
		for (int i = 0; i < 4 && NaviSettings.getInstance().getDemoInterval() <= 90; i++) {
			host.perform("tap:@id/gms_bt_demo_speed_select");
		}
		assertTrue(NaviSettings.getInstance().getDemoInterval() > 90);
	}

	@Test
	public void aFastSimulationAlongAHighwayOpensHighwayModeWithTheExitAndServiceAreasAhead() {
		host.gps(116.2000, 39.8400);
		host.settle(2);
		RouteTest.shortcutTo(host, 115.9700, 39.4800, "涿州");
		RouteTest.until(host, MapWholeViewMode.class);
		host.perform("tap:模拟导航");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapDemoMode);
		demoFast();
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof HighWayMode);
		// The next exit, then the two service areas ahead (their names without the word for service area).
		assertTrue(host.texts().toString(), host.texts().contains("杜家坎出口"));
		assertTrue(host.texts().toString(), host.texts().contains("窦店"));
		assertTrue(host.texts().toString(), host.texts().contains("涿州"));
	}

	/** A device whose language writes 2,5 km: a whole number of kilometres drops its ",0" as "2.0" drops ".0". */
	@Test
	@Config(qualifiers = "de-rDE")
	public void aWholeNumberOfKilometresShowsOnADeviceWithADecimalComma() {
		assertEquals("2", HighwayModeTool.turnToKm(2000));
	}
}
