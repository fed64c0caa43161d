/*
 * Takes the app to the map and checks two outputs. StatisticsEndpoints must receive a single
 * report whose <xy> equals the engine's map centre divided by a million, as floats, and whose
 * <usertype> is 3. MobclickAgent's recorded events must include the map activity's resume and,
 * after a tap, the nearby button's event.
 */
package com.autonavi.xmgd.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.StatisticsEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

/** Usage statistics: the map reports where it starts to the statistics server, and its screens to the analytics. */
public class StatisticsReporterTest extends AppCase {
	@Test
	public void theMapReportsItsStartPlaceAndItsScreens() throws Exception {
		host.toTheMap();
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the report goes out on its own thread
				return !StatisticsEndpoints.reports.isEmpty();
			}
		}, 30);
		// Exactly one report is expected, so a repeated start report would fail here.
		assertEquals(1, StatisticsEndpoints.reports.size());
		String report = StatisticsEndpoints.reports.get(0);
		GCoord centre = NaviLogic.shareInstance().getMapCenterCoord();
		// Both coordinates go through float division by 1000000 and are joined with ";", so the
		// expected text is formatted the same way as the report.
		assertEquals((float) centre.x / 1000000 + ";" + (float) centre.y / 1000000,
				StatisticsEndpoints.between(report, "<xy>", "</xy>"));
		assertEquals("3", StatisticsEndpoints.between(report, "<usertype>", "</usertype>"));
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("resume " + MapViewMode.class.getName()));
		host.perform("tap:@id/nearby_around_button");
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("event Map_Nearby_Button"));
	}
}
