package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** History: the recent destinations, taken into the route planner or cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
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
		FavoriteTest.routeTo("天安门", 116397477, 39908692);
		FavoriteTest.routeTo("故宫博物院", 116397026, 39918058);
		FavoriteTest.openFromPlanner(host, "历史目的地");
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	@Test
	public void aRecentDestinationTappedBecomesThePlannersDestination() {
		List<String> texts = host.texts();
		assertTrue(host.top() instanceof History);
		assertTrue(texts.indexOf("故宫博物院") < texts.indexOf("天安门"));
		assertTrue("the name has room in its row", host.find("天安门").getWidth() > 0);
		host.perform("tap:天安门");
		assertTrue(host.top() instanceof NavigatorEx);
		assertTrue(host.texts().contains("天安门"));
	}

	@Test
	public void deleteAllEmptiesTheHistoryAndHidesItsButton() {
		host.perform("tap:删除全部历史");
		host.perform("tap:是");
		assertFalse(host.texts().contains("天安门"));
		assertTrue(host.find("删除全部历史") == null);
	}
}
