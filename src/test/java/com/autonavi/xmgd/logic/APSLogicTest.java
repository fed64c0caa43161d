/*
 * Checks that the car is placed from a network location fix. Each test makes the device hear a
 * wifi access point (hears) or a cell (a netloc step), starts the app, then polls the engine's car
 * coordinate through waitCar until it leaves UNPLACED_X or time runs out. count scans the stub
 * server's request log to show whether the location server was asked. The static notice flag is
 * set before the base setup and cleared after the base teardown.
 */
package com.autonavi.xmgd.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The network location: the map puts the car where the location server places the device. */
@Config(qualifiers = "zh-rCN")
public class APSLogicTest extends AppCase {
	/** Where the car stands before any position: the centre of the data's city (Beijing), where the map opens. */
	public static final int UNPLACED_X = 116407526;

	@Before
	public void setUp() throws Exception {
		// Set before super.setUp so the flag already holds while the base class prepares the app
		// and server.
		NoticeEndpoints.NOTICE_OFF = true;
		super.setUp();
	}

	/** What the device's wifi hears: one access point. */
	public static void hears(Host host, String bssid) {
		// A single scan result replaces whatever the wifi shadow held, so this access point is the
		// only one the location request can send.
		ScanResult sr = new ScanResult();
		sr.BSSID = bssid;
		sr.SSID = "navi";
		sr.level = -50;
		WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(sr));
	}

	@After
	public void tearDown() {
		super.tearDown();
		// The flag is static and outlives this class, so it is cleared after every test.
		NoticeEndpoints.NOTICE_OFF = false;
	}

	@Test
	public void theCarStandsWhereTheLocationServerPlacesIt() throws Exception {
		hears(host, "00:11:22:33:44:55");
		host.toTheMap();
		GCoord car = waitCar(8);
		assertEquals(116310316, car.x);
		assertEquals(39992821, car.y);
	}

	@Test
	public void aCellAloneGivesTheFixOfThatCell() throws Exception {
		host.perform("netloc:cell=460,00,4120,12345");
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		GCoord car = waitCar(8);
		assertEquals(121473701, car.x);
		assertEquals(31230416, car.y);
	}

	@Test
	public void withTheServerUnreachableTheMapTellsTheLocationFailed() throws Exception {
		hears(host, "00:11:22:33:44:55");
		host.launch();
		// The server is stopped after launch but before the warning is accepted, so the location
		// request made after the tap finds nothing listening.
		server.stop();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		// The car is expected to stay unplaced, so this wait runs its full 4 seconds (40 rounds)
		// before the toast is checked.
		GCoord car = waitCar(4);
		assertEquals(UNPLACED_X, car.x);
		assertEquals(host.app.getString(R.string.location_failture_for_invalid_sig), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAccessPointTheServerDoesNotKnowGivesNoFix() throws Exception {
		hears(host, "66:77:88:99:aa:bb");
		host.toTheMap();
		GCoord car = waitCar(4);
		assertEquals(UNPLACED_X, car.x);
	}

	@Test
	public void withTheNetworkOffTheLocateButtonTellsTheServiceIsOffline() throws Exception {
		hears(host, "00:11:22:33:44:55");
		host.toTheMap();
		waitCar(8);
		int asked = count("/APS/r");
		// Takes the network away; the unchanged count below shows the button reported offline
		// without asking the server.
		host.network(null);
		host.perform("tap:@id/map_guide_container");
		host.settle(2);
		assertEquals(host.app.getString(R.string.service_offline), ShadowToast.getTextOfLatestToast());
		assertEquals(asked, count("/APS/r"));
	}

	private int count(String path) {
		int n = 0;
		// Locked because server threads append to the list while the test reads it.
		synchronized (server.requests) {
			for (String r : server.requests) {
				// Matches any entry ending in a space and the path, whatever the method, e.g. "GET
				// /APS/r".
				if (r.endsWith(" " + path)) {
					n++;
				}
			}
		}
		return n;
	}

	/** The car's position once a location has put it anywhere else, waiting up to the given seconds. */
	private GCoord waitCar(int seconds) throws InterruptedException {
		GCoord c = null;
		// Ten rounds per second, each a 100 ms sleep plus a 0.1 s settle: waitCar(8) checks at
		// most 80 times and returns the last coordinate read, which may still be unplaced or null.
		for (int i = 0; i < seconds * 10; i++) {
			c = NaviLogic.shareInstance().getCarInfo().Coord;
			if (c != null && c.x != UNPLACED_X) {
				break;
			}
			Thread.sleep(100);
			host.settle(0.1);
		}
		return c;
	}
}
