package com.plugin.installapk.newrttc_v2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.stubserver.TrafficEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.APSLogicTest;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The traffic radar: the map's traffic button asks the traffic server, and the radar speaks its reply. */
@Config(qualifiers = "zh-rCN")
public class NewRttcInstanceTest extends AppCase {
	@Before
	public void setUp() throws Exception {
		NoticeEndpoints.NOTICE_OFF = true;
		super.setUp();
		APSLogicTest.hears(host, "00:11:22:33:44:55");
		host.toTheMap();
	}

	@After
	public void tearDown() {
		host.pluginsExit();
		server.stop();
		NoticeEndpoints.NOTICE_OFF = false;
		TrafficEndpoints.TRAFFIC_OFF = false;
	}

	@Test
	public void theTrafficButtonSpeaksTheServersTrafficAroundTheCar() throws Exception {
		waitCarFix();
		host.perform("tap:@id/map_rttc_button");
		assertEquals("[中关村大街北向南拥堵]", waitSpoken(10).toString());
	}

	/** Driving east on Chang'an Avenue (a fix every 5 s), the button's fixes give the traffic ahead of the last one. */
	@Test
	public void theTrafficButtonWhileDrivingSpeaksTheTrafficAhead() throws Exception {
		driveWithTheButton(116.389, 0.001);
		assertEquals("[长安街天安门段拥堵，车速缓慢，王府井大街行驶缓慢]", waitSpoken(5).toString());
	}

	/** Driving west, away from 天安门, the traffic ahead leaves out its jam behind the car. */
	@Test
	public void theTrafficButtonDrivingAwayLeavesOutTheJamBehind() throws Exception {
		driveWithTheButton(116.396, -0.001);
		assertEquals("[附近道路畅通]", waitSpoken(5).toString());
	}

	/** With 自动播报路况 on (the compass setting's first entry) as the map opens, the radar speaks the traffic ahead unasked once a period (30 s) of fixes has passed. */
	@Test
	public void automaticTrafficSpeaksTheTrafficAheadUnasked() throws Exception {
		NaviSettings.getInstance().setSetting(NaviSettings.ecompass, 1);
		host.pluginsExit();
		host.toTheMap();
		for (int i = 0; i < 4; i++) {
			host.perform("gps:" + (116.385 + i * 0.002) + ",39.9075");
			host.settle(10);
		}
		assertEquals("[长安街天安门段拥堵，车速缓慢，王府井大街行驶缓慢]", waitSpoken(5).toString());
	}

	@Test
	public void withTheTrafficServiceDownTheRadarAsksToOpenTraffic() throws Exception {
		waitCarFix();
		TrafficEndpoints.TRAFFIC_OFF = true;
		host.perform("tap:@id/map_rttc_button");
		assertEquals("[实时路况未开启，请开启实时路况]", waitSpoken(10).toString());
	}

	@Test
	public void withTheNetworkOffTheRadarAsksNothing() throws Exception {
		waitCarFix();
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		host.perform("tap:@id/map_rttc_button");
		assertEquals("[]", waitSpoken(5).toString());
		assertEquals("网络不可用，无法获取实时路况", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the traffic button once the car has its fix, then drives five fixes 5 s apart along Chang'an Avenue. */
	private void driveWithTheButton(double lon, double step) throws InterruptedException {
		waitCarFix();
		host.perform("tap:@id/map_rttc_button");
		for (int i = 0; i < 5; i++) {
			host.perform("gps:" + (lon + i * step) + ",39.9075");
			host.settle(4);
		}
	}

	/** Shows the map's traffic button (the compass setting's traffic entry) once the car has its fix. */
	private void waitCarFix() throws InterruptedException {
		NaviSettings.getInstance().setSetting(NaviSettings.ecompass, 3);
		for (int i = 0; i < 80; i++) {
			GCoord c = NaviLogic.shareInstance().getCarInfo().Coord;
			if (c != null && c.x != APSLogicTest.UNPLACED_X) {
				break;
			}
			Thread.sleep(100);
			host.settle(0.1);
		}
	}

	/** The texts the app hands to the voice (its play-tts broadcasts), waiting up to the given seconds. */
	private List<String> waitSpoken(int seconds) throws InterruptedException {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < seconds * 10 && out.isEmpty(); i++) {
			Thread.sleep(100);
			host.settle(0.1);
			for (Intent b : Shadows.shadowOf(host.app).getBroadcastIntents()) {
				if ("com.plugin.action.play_tts".equals(b.getAction())) {
					out.add(b.getStringExtra("plugin_playtts_content"));
				}
			}
		}
		return out;
	}
}
