package com.autonavi.xmgd.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.LocationEndpoints;
import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The network location: the map puts the car where the location server places the device. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the name instruments nothing): the app's classes start afresh, as in a new process.
@Config(qualifiers = "zh-rCN", instrumentedPackages = "sandbox.APSLogicTest")
public class APSLogicTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		NoticeEndpoints.NOTICE_OFF = true;
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
	}

	@After
	public void tearDown() {
		host.app.sendBroadcast(new Intent("com.plugin.action.exit_app").putExtra("play_exitvoice", false));
		host.settle(2);
		server.stop();
		NoticeEndpoints.NOTICE_OFF = false;
		LocationEndpoints.NO_FIX = false;
	}

	@Test
	public void theCarStandsWhereTheLocationServerPlacesIt() throws Exception {
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		GCoord car = waitCar(8);
		assertEquals(116397477, car.x);
		assertEquals(39908692, car.y);
	}

	@Test
	public void withTheServerUnreachableTheMapTellsTheLocationFailed() throws Exception {
		server.stop();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		GCoord car = waitCar(4);
		assertEquals(0, car.x);
		assertEquals("网络定位失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aServerWithoutAFixLeavesTheCarWhereItWas() throws Exception {
		LocationEndpoints.NO_FIX = true;
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		GCoord car = waitCar(4);
		assertEquals(0, car.x);
	}

	/** The car's position once a location has put it anywhere, waiting up to the given seconds. */
	private GCoord waitCar(int seconds) throws InterruptedException {
		GCoord c = null;
		for (int i = 0; i < seconds * 10; i++) {
			c = NaviLogic.shareInstance().getCarInfo().Coord;
			if (c != null && (c.x != 0 || c.y != 0)) {
				break;
			}
			Thread.sleep(100);
			host.settle(0.1);
		}
		return c;
	}
}
