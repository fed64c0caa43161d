package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.logic.NaviLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main map screen, reached through the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MapViewModeTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void zoomButtonsChangeTheEngineScaleAndItsLabel() {
		TextView label = (TextView) host.find("@id/map_zoom_text");
		GZoomLevel before = NaviLogic.shareInstance().getZoomLevel();
		String text = label.getText().toString();
		host.perform("tap:@id/iv_plus");
		GZoomLevel in = NaviLogic.shareInstance().getZoomLevel();
		assertEquals(before.ordinal() + 1, in.ordinal());
		assertNotEquals(text, label.getText().toString());
		host.perform("tap:@id/iv_sub");
		assertEquals(before, NaviLogic.shareInstance().getZoomLevel());
		assertEquals(text, label.getText().toString());
	}
}
