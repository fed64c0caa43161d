package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navigator.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The city choice of the keyword search (its title's city button). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CitySelectTest {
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
		host.perform("tap:@id/button_search");
		host.perform("tap:北京市"); // the search city: the map's, where it opens
		assertTrue(String.valueOf(host.top()), host.top() instanceof CitySelect);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aCityOfAProvinceBecomesTheSearchCity() throws Exception {
		host.perform("tap:广东省");
		host.perform("tap:广州市");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		assertTrue(host.texts().toString(), host.texts().contains("广东省 广州市"));
		assertEquals(440100, PoiManager.getInstance().getCurrentAdcode());
		host.perform("type:@id/search_key=塔");
		host.perform("tap:@id/searchpage_find");
		SearchTest.searched(host);
		assertTrue(host.texts().toString(), host.texts().contains("广州塔"));
	}
}
