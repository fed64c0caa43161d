package com.autonavi.xmgd.dataupdate;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's map data check (by an explicit intent, as the licence screen starts it). */
@RunWith(RobolectricTestRunner.class)
public class DataCheckTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() {
		server = NaviStubServer.start();
		host = new Host();
		host.startActivity(new Intent().setClassName(host.app.getPackageName(), DataCheck.class.getName()), null, -1);
		host.settle(1);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	@Test
	public void withoutMapDataItOffersTheDownloadScreen() {
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataCheck);
		assertTrue(host.texts().toString(), host.texts().contains("未找到地图数据"));
		host.perform("tap:用软件下载地图数据");
		assertTrue(host.started.toString(), host.started.contains(com.autonavi.xmgd.citydata.DataUpdate.class.getName()));
		assertTrue(host.started.toString(), !host.started.contains(Start.class.getName()));
	}
}
