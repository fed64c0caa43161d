package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.search.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search results shown on the map, one tip at a time, stepped through with prev/next. */
@RunWith(RobolectricTestRunner.class)
public class MapShowMapModeTest {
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

	private static String tip() {
		return MapLogicImpl.shareInstance().getShowingTip().szName;
	}

	@Test
	public void aResultTappedShowsOnTheMapAndNextStopsAtTheLast() {
		host.perform("tap:@id/button_search");
		host.perform("type:@id/search_key=大学");
		host.perform("tap:@id/searchpage_find");
		host.perform("tap:北京大学");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapShowMapMode);
		assertEquals("北京大学", tip());
		host.perform("tap:下一个");
		assertEquals("清华大学", tip());
		host.perform("tap:下一个");
		assertEquals("清华大学", tip());
		host.perform("tap:上一个");
		assertEquals("北京大学", tip());
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
	}
}
