/*
 * Checks the real-time traffic (TMC) paths against the stub traffic server. toTheMap writes a
 * network config that points the app at that server, makes wifi hear an access point the location
 * server places on a crowded road, and opens the map. Tests then drive the traffic button, voice
 * commands, the route overview and guidance. waitAsked polls the server's request log through
 * count until a path has been requested enough times, since requests go out on other threads. The
 * static notice flag and the speech recognizer's queued texts are reset before the app starts.
 */
package com.autonavi.xmgd.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.stubserver.TrafficEndpoints;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.APSLogicTest;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.R;
import com.iflytek.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Real-time traffic (TMC): the map's traffic button and the route overview fetch it from the traffic server. */
@Config(qualifiers = "zh-rCN")
public class TmcManagerTest extends AppCase {
	@Before
	public void setUp() throws Exception {
		NoticeEndpoints.NOTICE_OFF = true;
		// Queued recognizer texts are static; a leftover from another test would be heard first.
		SpeechRecognizer.texts.clear();
		super.setUp();
	}

	/** The data folder with this network config, then the map. */
	private void toTheMap(String netConfig) throws Exception {
		// Written into the data folder before the map opens, so the app reads this config at
		// start.
		FileOutputStream out = new FileOutputStream(new File(data, "data/download/NetConfig.txt"));
		out.write(netConfig.getBytes("UTF-8"));
		out.close();
		// The location server places the car on a road the traffic server reports crowded.
		APSLogicTest.hears(host, "00:11:22:33:44:55");
		host.toTheMap();
	}

	@After
	public void tearDown() {
		super.tearDown();
		NoticeEndpoints.NOTICE_OFF = false;
	}

	@Test
	public void theMapsTrafficButtonFetchesTrafficFromTheServer() throws Exception {
		toTheMap(TrafficEndpoints.netConfig(server.base));
		// The map opens with traffic on (the default): logged in and the map's city fetched.
		waitAsked("/tmc/traffic", 1);
		// Exactly one login: the first traffic fetch must reuse it, not log in again.
		assertEquals(1, count("/tmc/login"));
		assertTrue(TmcManager.getInstance().isTmcOpened());
		assertTrue(buttonShowsOn());

		host.perform("tap:@id/map_tmc_button");
		// Turning traffic off is checked straight after the tap, with no wait.
		assertFalse(TmcManager.getInstance().isTmcOpened());
		assertFalse(buttonShowsOn());

		host.perform("tap:@id/map_tmc_button");
		waitAsked("/tmc/traffic", 2);
		assertTrue(TmcManager.getInstance().isTmcOpened());
		assertTrue(buttonShowsOn());
	}

	@Test
	public void trafficSaidOffAndOnToTheVoiceScreenSwitchesIt() throws Exception {
		toTheMap(TrafficEndpoints.netConfig(server.base));
		waitAsked("/tmc/traffic", 1);
		// The recognizer answers the next voice search with this text.
		SpeechRecognizer.texts.add("关闭实时路况");
		host.perform("tap:@id/button_voice_search");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertFalse(TmcManager.getInstance().isTmcOpened());
		assertFalse(buttonShowsOn());

		SpeechRecognizer.texts.add("打开实时路况");
		host.perform("tap:@id/button_voice_search");
		waitAsked("/tmc/traffic", 2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertTrue(buttonShowsOn());
	}

	@Test
	public void theOverviewsAvoidCongestionButtonPlansWithTheServersTraffic() throws Exception {
		toTheMap(TrafficEndpoints.netConfig(server.base));
		waitAsked("/tmc/traffic", 1);
		host.perform("tap:@id/map_tmc_button");
		planToAPointOnTheMap();
		// Planning hands its route over on its own thread, so the overview is awaited for up to 30
		// seconds.
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the planned route is handed over on its own thread
				return host.top() instanceof MapWholeViewMode;
			}
		}, 30);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertEquals(View.VISIBLE, host.find("@id/elude_congestion_use_layout").getVisibility());
		assertEquals(View.GONE, host.find("@id/used_text").getVisibility());

		// A second traffic request proves the replan fetched fresh traffic rather than using the
		// earlier data.
		host.perform("tap:避开拥堵");
		waitAsked("/tmc/traffic", 2);
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the route planned anew with the traffic
				View used = host.find("@id/used_text");
				return used != null && used.getVisibility() == View.VISIBLE
						&& host.find("@id/elude_congestion_use_layout").getVisibility() == View.GONE;
			}
		}, 30);
		assertEquals(View.GONE, host.find("@id/elude_congestion_use_layout").getVisibility());
		assertTrue(host.texts().toString(), host.texts().contains("已避开拥堵"));
	}

	@Test
	public void aRefusedLoginTurnsTrafficOffAndTellsIt() throws Exception {
		// Replacing "pwd=" with "pwd=wrong" spoils only the password in the config, so the server
		// refuses the login.
		toTheMap(TrafficEndpoints.netConfig(server.base).replace("pwd=", "pwd=wrong"));
		waitAsked("/tmc/login", 1);
		assertFalse(TmcManager.getInstance().isTmcOpened());
		ShadowToast.reset(); // the toast awaited is the button's login's, not the start's
		host.perform("tap:@id/map_tmc_button");
		waitAsked("/tmc/login", 2);
		// Up to 50 rounds of about 0.2 s each for the failure toast to arrive.
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
		assertEquals(host.app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("/tmc/traffic"));
		assertFalse(TmcManager.getInstance().isTmcOpened());
		assertFalse(buttonShowsOn());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void inGuidanceTheRouteBarShowsTheCrowdedRoadInRed() throws Exception {
		toTheMap(TrafficEndpoints.netConfig(server.base));
		waitAsked("/tmc/traffic", 1);
		// Waits up to 80 rounds until the location fix has moved the car off its starting point,
		// so the route starts on the crowded road.
		for (int i = 0; i < 80 && NaviLogic.shareInstance().getCarInfo().Coord.x == APSLogicTest.UNPLACED_X; i++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
		planToAPointOnTheMap();
		host.perform("tap:开始导航");
		host.settle(3);
		View bar = host.find("@id/map_route_line");
		// The bar is drawn into its own bitmap, which needs native graphics to hold real pixels.
		Bitmap shown = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(shown));
		boolean red = false; // the route's roads along the bar: the crowded one near the car is red
		for (int x = 0; x < bar.getWidth() && !red; x++) {
			for (int y = 0; y < bar.getHeight() && !red; y++) {
				int c = shown.getPixel(x, y);
				// Red means red above 150 with green and blue below 10; the loops stop at the
				// first such pixel.
				red = Color.red(c) > 150 && Color.green(c) < 10 && Color.blue(c) < 10;
			}
		}
		assertTrue(red);
	}

	@Test
	public void withTheNetworkOffTheTrafficButtonTellsTheUpdateFailed() throws Exception {
		toTheMap(TrafficEndpoints.netConfig(server.base));
		waitAsked("/tmc/traffic", 1);
		host.perform("tap:@id/map_tmc_button");
		// Traffic is turned off first, then the network is removed, so the next tap asks for an
		// update that cannot succeed.
		host.network(null);
		// No network: the traffic server can't be reached (logged in already: the update fails).
		server.stop();
		host.perform("tap:@id/map_tmc_button");
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 30);
		assertEquals(host.app.getString(R.string.bl_update_networkerr), ShadowToast.getTextOfLatestToast());
	}

	private boolean buttonShowsOn() {
		// Compares the resource the drawable came from, not its pixels; the day and night icons
		// both count as on.
		int res = Shadows.shadowOf(((ImageButton) host.find("@id/map_tmc_button")).getDrawable()).getCreatedFromResId();
		return res == R.drawable.gd_icon_main_page_tmc_on || res == R.drawable.gd_icon_main_page_tmc_on_night;
	}

	/** The map's navigation button, the destination picked on the map, then planned. */
	private void planToAPointOnTheMap() {
		host.perform("tap:@id/navigation_button");
		AdapterView<?> slots = (AdapterView<?>) host.find("@id/lv_route");
		// Picks the last slot of the route list.
		int p = slots.getCount() - 1;
		slots.performItemClick(slots.getChildAt(p), p, slots.getItemIdAtPosition(p));
		host.settle(1);
		host.perform("tap:地图选点");
		Activity a = host.top();
		long t = SystemClock.uptimeMillis();
		// A drag from (400,240) to (100,340) over 100 ms moves the map, so the picked point is not
		// the car's own position.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 240, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 290, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 340, 0));
		host.settle(1);
		host.perform("tap:确定");
		host.perform("tap:@id/tvPlan");
	}

	/** Waits until the traffic server was asked this path at least so many times. */
	private void waitAsked(final String path, final int times) throws InterruptedException {
		// Polls up to 30 seconds; the assert below repeats the check so a timeout fails with the
		// count seen.
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return count(path) >= times;
			}
		}, 30);
		assertTrue(path + " asked " + count(path), count(path) >= times);
		// Settles a further second so the response just counted can be handled.
		host.settle(1);
	}

	private int count(String path) {
		int n = 0;
		synchronized (server.requests) {
			for (String r : server.requests) {
				// Exact match on "GET " plus the path, so only GET requests for that path count.
				if (r.equals("GET " + path)) {
					n++;
				}
			}
		}
		return n;
	}
}
