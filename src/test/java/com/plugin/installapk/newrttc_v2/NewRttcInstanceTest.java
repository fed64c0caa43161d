package com.plugin.installapk.newrttc_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.stubserver.TrafficEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.logic.APSLogicTest;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.StartTest;
import com.autonavi.xmgd.manager.NaviSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The traffic radar: the map's traffic button asks the traffic server, and the radar speaks its reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NewRttcInstanceTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		NoticeEndpoints.NOTICE_OFF = true;
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		APSLogicTest.hears(host, "00:11:22:33:44:55");
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		host.app.sendBroadcast(new Intent("com.plugin.action.exit_app").putExtra("play_exitvoice", false));
		host.settle(2);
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
