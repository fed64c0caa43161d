/*
 * Launches the app, passes the warning screen to the map, and checks the notice that the notices
 * server sends for the map. It checks what the notice shows, that it is asked for and shown once a
 * day, that its "go and see" button recentres the map, and that nothing shows when the server
 * refuses or the device is offline. The host and stub server come from AppCase. tearDown puts the
 * static NOTICE_OFF switch back, so a test that sets it cannot change the tests after it. Calls to
 * the notice endpoint are counted by scanning the server's request log.
 */
package com.autonavi.xmgd.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** The notice the notices server hands out shows on the map. */
public class PopupNoticeTest extends AppCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		// Each test begins from a fresh launch after the base setup, at the screen that holds the
		// warn_accept button used by toTheMap.
		host.launch();
	}

	@After
	public void tearDown() {
		host.pluginsExit();
		server.stop();
		// NOTICE_OFF is static and outlives the test, so it is cleared here or every later test
		// would find the server refusing.
		NoticeEndpoints.NOTICE_OFF = false;
	}

	private void toTheMap() {
		// Accepting the warning leads to the map; eight settle rounds give it time to open, and a
		// failed check prints the screen that is on top instead.
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@Test
	public void theServersNoticeShowsOnTheMapOnceADay() {
		toTheMap();
		assertTrue(String.valueOf(host.texts()), host.dialog() != null);
		assertTrue(host.texts().contains("新功能上线"));
		assertTrue(host.texts().contains("实时路况与语音控制已可在地图上使用。"));
		assertTrue(host.texts().contains("去看看"));
		host.perform("tap:知道了");
		assertNull(host.dialog());
		// The map opened again within the day asks no more.
		int asked = count("/nis/switchcontrol");
		host.perform("intent:com.autonavi.xmgd.navigator.MapViewMode");
		host.settle(3);
		// An unchanged count means the reopened map sent no new request to the notice endpoint.
		assertEquals(asked, count("/nis/switchcontrol"));
		assertNull(host.dialog());
	}

	@Test
	public void goAndSeeOpensTheNoticesPlaceOnTheMap() {
		toTheMap();
		host.perform("tap:去看看");
		host.settle(3);
		// the notice's link (a geo link) comes back through the app's entry to the map, centred there
		assertTrue(host.started.toString(), host.started.contains("com.autonavi.xmgd.navigator.Nothing"));
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		GCoord center = NaviLogic.shareInstance().getMapCenterInfo().CenterCoord;
		// The map centre is read from the engine's shared instance as whole-number coordinates,
		// and is compared with the place the notice's link carries.
		assertEquals(116397477, center.x);
		assertEquals(39908692, center.y);
	}

	@Test
	public void noNoticeWhenTheServerFailsOrTheNetworkIsOff() {
		// The map still asks once (the count of 1 below) but gets no notice, so no dialog may
		// show.
		NoticeEndpoints.NOTICE_OFF = true;
		toTheMap();
		assertEquals(1, count("/nis/switchcontrol"));
		assertNull(host.dialog());
	}

	@Test
	public void withTheNetworkOffTheMapDoesNotAsk() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, and the map is then expected to
		// send no request at all.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		toTheMap();
		assertEquals(0, count("/nis/switchcontrol"));
		assertNull(host.dialog());
	}

	private int count(String path) {
		int n = 0;
		// The request log is read under its own lock, as the stub server may be adding to it from
		// another thread.
		synchronized (server.requests) {
			for (String r : server.requests) {
				// Only entries ending in a space and the exact path count: an entry ending "
				// /nis/switchcontrol" counts, one ending "/nis/switchcontrol?x=1" does not.
				if (r.endsWith(" " + path)) {
					n++;
				}
			}
		}
		return n;
	}
}
