/*
 * Starts DataCheck directly, with no data folder prepared. It must say map data is missing, and
 * choosing the download option must start DataUpdate and not Start.
 */
package com.autonavi.xmgd.dataupdate;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.navigator.Start;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** The old version's map data check (by an explicit intent, as the licence screen starts it). */
public class DataCheckTest extends AppCase {
	/**
	 * null leaves the device without a data folder, the case in which DataCheck reports missing
	 * data.
	 */
	@Override
	protected File dataFolder() {
		return null;
	}

	@Before
	public void setUp() throws Exception {
		// super.setUp creates the server and host first, and only then is DataCheck started on
		// that host.
		super.setUp();
		host.start(DataCheck.class.getName(), 1);
	}

	@Test
	public void withoutMapDataItOffersTheDownloadScreen() {
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataCheck);
		assertTrue(host.texts().toString(), host.texts().contains("未找到地图数据"));
		host.perform("tap:用软件下载地图数据");
		// host.started lists the activities launched, so it checks both the target screen and the
		// absence of Start.
		assertTrue(host.started.toString(), host.started.contains(com.autonavi.xmgd.citydata.DataUpdate.class.getName()));
		assertTrue(host.started.toString(), !host.started.contains(Start.class.getName()));
	}
}
