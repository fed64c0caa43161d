package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xmgd.launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPS state, opened from the map's north arrow. */
@RunWith(RobolectricTestRunner.class)
public class GPSInfoTest {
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
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theNorthArrowShowsTheLastFix() {
		// A receiver that gives fixes each second counts as located from its second fix.
		host.perform("gps:116.397,39.908");
		host.perform("gps:116.398,39.908");
		host.perform("tap:@id/map_compass");
		assertTrue(String.valueOf(host.top()), host.top() instanceof GPSInfo);
		Bundle bundle = host.top().getIntent().getBundleExtra("bundle");
		GGpsInfo info = (GGpsInfo) bundle.getSerializable("info");
		assertNotNull(info);
		assertEquals(1, info.nValid);
	}
}
