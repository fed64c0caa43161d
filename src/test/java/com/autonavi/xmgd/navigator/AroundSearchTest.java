package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.search.SearchTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intermediate version's around search, opened from the map by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class AroundSearchTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		while (ActivityStack.getInstance().pop() != null) {
			// the back stack of an earlier test (kept in a static, as a process would not)
		}
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说");
		}
		host.perform("gps:116.31,39.97");
		host.perform("intent:" + AroundSearch.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof AroundSearch);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	/** Lets real time pass (the server's answers come on other threads) until this text shows. */
	private void shows(String text) throws InterruptedException {
		for (int i = 0; i < 300 && !host.texts().contains(text); i++) {
			Thread.sleep(10);
			host.settle(0.05);
		}
		assertTrue(host.texts().toString(), host.texts().contains(text));
	}

	/** The engine's first category, 加油站, is offered too. */
	@Test
	public void aCategoryIsSearchedAroundThePlace() throws Exception {
		assertTrue(host.texts().toString(), host.texts().contains("加油站"));
		host.perform("tap:加油站");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
		shows("中关村加油站");
		assertFalse(host.texts().toString(), host.texts().contains("中关村"));
	}

	@Test
	public void aKeywordIsSearchedAroundThePlaceInAnyCategory() throws Exception {
		host.perform("type:@id/search_edit=颐和");
		host.perform("tap:@id/search_layout_search");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
		shows("颐和园");
		assertFalse(host.texts().toString(), host.texts().contains("清华大学"));
	}
}
