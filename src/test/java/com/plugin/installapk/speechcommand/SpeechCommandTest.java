/*
 * Checks voice commands end to end. Each test queues recognized text in SpeechRecognizer's static
 * texts list, taps a voice button and settles. It then checks which screen is on top and the state
 * the command changed. setUp clears texts, so nothing queued by an earlier test is heard, and
 * turns notices off before MapCase opens the map; tearDown turns them back on.
 */
package com.plugin.installapk.speechcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.autonavi.stubserver.NoticeEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.search.AroundSearchResultActivity;
import com.iflytek.speech.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Voice commands: the map's voice button opens the voice screen, whose recognized command acts on the map. */
@Config(qualifiers = "zh-rCN")
public class SpeechCommandTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		SpeechRecognizer.texts.clear();
		// No notice on the map over the voice screen.
		NoticeEndpoints.NOTICE_OFF = true;
		super.setUp();
	}

	@After
	public void tearDown() {
		host.pluginsExit();
		server.stop();
		NoticeEndpoints.NOTICE_OFF = false;
	}

	@Test
	public void zoomInSaidToTheVoiceScreenZoomsTheMap() {
		// Levels are compared by ordinal: one command must raise the zoom by exactly one step.
		GZoomLevel before = NaviLogic.shareInstance().getZoomLevel();
		SpeechRecognizer.texts.add("放大地图");
		host.perform("tap:@id/button_voice_search");
		host.settle(2);
		assertEquals(before.ordinal() + 1, NaviLogic.shareInstance().getZoomLevel().ordinal());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@Test
	public void goHomeRoutesToTheSavedHomeAndAsksAgainWithoutOne() {
		SpeechRecognizer.texts.add("回家");
		host.perform("tap:@id/button_voice_search");
		host.settle(2);
		// With no home saved, the voice screen stays open and shows its ask-again prompt instead
		// of routing.
		assertTrue(String.valueOf(host.top()), host.top() instanceof SpeechActivity);
		assertTrue(host.texts().toString(), host.texts().contains("没有听清，请重说"));

		FavoriteAddress home = new FavoriteAddress();
		home.szName = "北京站";
		home.Coord = new GCoord(116427287, 39902656);
		home.type = 2;
		// A favorite of type 2 is added through PoiManager, then the same command is queued again.
		PoiManager.getInstance().addPoiWithNotify(home, null);
		SpeechRecognizer.texts.add("回家");
		// The action bar of the still-open voice screen starts the second try.
		host.perform("tap:@id/action_bar");
		host.settle(3);
		// The map took the home as the destination (done): the voice screen closes.
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}


	@Test
	public void aPlaceSaidOnTheNearbyScreenIsSearched() {
		// The voice button in this test belongs to the nearby screen, so that screen is opened and
		// settled first.
		host.perform("tap:@id/nearby_around_button");
		host.settle(2);
		SpeechRecognizer.texts.add("加油站");
		host.perform("tap:@id/aroundsearch_btn_voice");
		host.settle(3);
		assertTrue(String.valueOf(host.top()), host.top() instanceof AroundSearchResultActivity);
		// The spoken text must reach the around search as its keyword, read back from the page
		// state under mKeyWord.
		assertEquals("加油站", PageStateManager.getInstance().getRouteState().getString("mKeyWord"));
	}

	@Test
	public void withTheNetworkOffTheVoiceScreenDoesNotListen() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		SpeechRecognizer.texts.add("放大地图");
		// Records the session count before the tap. An unchanged count, with the one queued text
		// still unread, shows no recognition was started.
		int sessions = SpeechRecognizer.sessions.size();
		host.perform("tap:@id/button_voice_search");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SpeechActivity);
		assertEquals(sessions, SpeechRecognizer.sessions.size());
		assertEquals(1, SpeechRecognizer.texts.size());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void theVoiceButtonOnlyTellsOnADeviceInAnotherLanguage() {
		// With an en-US locale the tap keeps the map on top, and the queued text staying unread
		// shows no voice session ran.
		SpeechRecognizer.texts.add("放大地图");
		host.perform("tap:@id/button_voice_search");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertEquals(1, SpeechRecognizer.texts.size());
	}
}
