/*
 * Checks the map's hand-off to the AR plugin during a simulated guidance. A status broadcast from
 * the plugin opens or closes it; the test watches the zoom view mode switch and counts the update
 * broadcasts sent back. Update broadcasts must appear only while the plugin is open. Each test
 * begins on the map, and the teardown stops the server and closes the host.
 */
package com.autonavi.xmgd.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GZoomViewMode;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.MapDemoMode;
import com.autonavi.xmgd.navigator.RouteTest;

import org.junit.After;
import org.junit.Test;

/** The hand-off to the AR plugin: its status broadcast, then the guide info sent to it. */
public class ARLogicTest extends MapCase {
	@After
	public void tearDown() {
		server.stop();
		host.close();
	}

	private List<Intent> updates() {
		// Robolectric keeps every broadcast sent since the app started, so each call rebuilds the
		// full list and filters it by the update action.
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
			if ("com.autonavi.xmgd.plugin.action.ar.updateview".equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	private void arStatus(boolean open) {
		// Plays the plugin: the broadcast is sent from inside the app, then settled for a second
		// so the receiver can run.
		host.app.sendBroadcast(new Intent("com.autonavi.xmgd.plugin.action.ar.status").putExtra("ar_status", open));
		host.settle(1);
	}

	private int zoomViewMode() {
		// getIntParam writes its result into the first slot of the array it is given.
		Integer[] mode = new Integer[1];
		NaviSettings.getInstance().getIntParam(GParam.G_ZOOM_VIEW_MODE, mode);
		return mode[0];
	}

	@Test
	public void anOpenARPluginGetsTheSimulationsGuideInfoUntilItCloses() {
		RouteTest.planToAPointOnTheMap(host);
		host.perform("tap:模拟导航");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapDemoMode);
		host.settle(3);
		// Before any open status, three seconds of simulation must send no updates.
		assertTrue(updates().isEmpty());

		arStatus(true);
		// Opening the plugin switches the map to the vector zoom view.
		assertEquals(GZoomViewMode.GZOOM_VIEW_MODE_VECTOR.ordinal(), zoomViewMode());
		host.settle(3);
		List<Intent> sent = updates();
		assertFalse(sent.isEmpty());
		Intent last = sent.get(sent.size() - 1);
		assertTrue(last.getIntExtra("arinfo_remin_dis", 0) > 0);
		// Only presence is checked for the road name, since its value depends on the route.
		assertTrue(last.hasExtra("arinfo_next_road_name"));

		arStatus(false);
		assertEquals(GZoomViewMode.GZOOM_VIEW_MODE_REAL.ordinal(), zoomViewMode());
		// Counted right after the close; three more seconds must add nothing to it.
		int count = updates().size();
		host.settle(3);
		assertEquals(count, updates().size());
	}
}
