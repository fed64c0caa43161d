/*
 * Takes the app through AppCase's host to the map and checks what it broadcasts to the
 * display-audio unit. It covers a start and a quit message carrying the package, NaviStart/NaviEnd
 * pairs around engine speech, and a link state that only the connect codes change. Each test reads
 * the shadow application's recorded broadcasts. tearDown exits the app and stops the server.
 */
package com.plugin.installapk.dalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.autonavi.cvc.dalink.DAUnitProvider;
import com.autonavi.xm.navigation.engine.shadows.ShadowNativeNaviMid;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The display-audio (DA) unit's link, started with the app's managers. */
public class DALinkTest extends AppCase {
	@After
	public void tearDown() {
		// The app exits, so the next start in this JVM starts the engine and its links anew.
		host.exit();
		server.stop();
	}

	/** The messages the DA unit received, as "action package". */
	private List<String> daMessages() {
		// Keeps only actions with the hud prefix, so other broadcasts are left out. A null action
		// is checked before startsWith.
		List<String> out = new ArrayList<String>();
		for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
			if (i.getAction() != null && i.getAction().startsWith("com.autonavi.cvc.hud.")) {
				out.add(i.getAction() + " " + i.getStringExtra("package_name"));
			}
		}
		return out;
	}

	@Test
	public void theAppReportsItsStartAndItsQuitToTheDisplayAudioUnit() {
		host.toTheMap();
		assertEquals("[com.autonavi.cvc.hud.AppStart com.autonavi.xmgd.navigator]", daMessages().toString());
		// Starts from the first broadcast and keeps the last AppStart found, so start is an
		// AppStart whenever one was sent.
		Intent start = shadowOf(host.app).getBroadcastIntents().get(0);
		for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
			if ("com.autonavi.cvc.hud.AppStart".equals(i.getAction())) {
				start = i;
			}
		}
		assertEquals("7.0", start.getStringExtra("version_name"));
		assertEquals("70", start.getStringExtra("version_code"));
		// The app's exit, as the map's exit dialog and the plugins' quit send it.
		host.exit();
		// Settles after the exit so its queued work runs before the stack and the messages are
		// checked.
		host.settle(3);
		assertTrue(host.stack.isEmpty());
		// The list is cumulative: the AppStart from the start stays, followed by exactly one
		// AppQuit.
		assertEquals("[com.autonavi.cvc.hud.AppStart com.autonavi.xmgd.navigator, "
				+ "com.autonavi.cvc.hud.AppQuit com.autonavi.xmgd.navigator]", daMessages().toString());
	}

	@Test
	public void onlyTheUnitsConnectAndDisconnectCodesChangeTheLinkState() {
		host.toTheMap();
		// A plain start leaves the link down; only the da:connect=1 input brings it up.
		assertFalse(LinkPluginManager.getInstance().isConnected());
		host.perform("da:connect=1");
		assertTrue(LinkPluginManager.getInstance().isConnected());
		// While linked, the map keeps the car-owner services closed.
		host.perform("tap:@id/service_button_layout");
		assertEquals(host.app.getString(R.string.link_module_error), ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		// A code other than connect, sent while linked, must leave the state as it was.
		host.perform("da:drive=1");
		assertTrue(LinkPluginManager.getInstance().isConnected());
		host.perform("da:connect=0");
		assertFalse(LinkPluginManager.getInstance().isConnected());
	}

	@Test
	public void theEnginesVoiceTakesAndGivesBackTheUnitsAudio() {
		host.toTheMap();
		// Counts the messages already sent, so only those following the speech are checked.
		int before = daMessages().size();
		ShadowNativeNaviMid.speak("前方路口右转", 0);
		host.settle(2);
		List<String> audio = daMessages().subList(before, daMessages().size());
		assertFalse(audio.isEmpty());
		// Even positions must be NaviStart and odd ones NaviEnd. Together with the even-size check
		// below, each start is closed by an end, e.g. [Start, End, Start, End].
		for (int i = 0; i < audio.size(); i++) {
			assertEquals(audio.toString(), (i % 2 == 0 ? "com.autonavi.cvc.hud.NaviStart" : "com.autonavi.cvc.hud.NaviEnd")
					+ " com.autonavi.xmgd.navigator", audio.get(i));
		}
		assertEquals(0, audio.size() % 2);
	}

	@Test
	public void aUnitConnectedAtTheStartWithItsScreenInLandscapeTurnsTheScreensToLandscape() {
		// Both provider statics are set before the map starts, so the unit already reads as
		// connected, in landscape, at launch.
		DAUnitProvider.carConnect = 1;
		DAUnitProvider.screen = 1;
		host.toTheMap();
		assertTrue(LinkPluginManager.getInstance().isConnected());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.top().getRequestedOrientation());
	}
}
