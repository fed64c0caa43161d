package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.search.SearchTest;

import org.junit.Before;
import org.junit.Test;

/** The intermediate version's around search, opened from the map by an explicit intent. */
public class AroundSearchTest extends AppCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		SearchActivityTest.openFromTheMap(host, AroundSearch.class);
	}

	/** The engine's first category, 加油站, is offered too. */
	@Test
	public void aCategoryIsSearchedAroundThePlace() throws Exception {
		assertTrue(host.texts().toString(), host.texts().contains("加油站"));
		host.perform("tap:加油站");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
		// a filling station near the place (the online search's or the engine's, whichever answers)
		for (int i = 0; i < 300 && !host.texts().toString().matches(".*[^ \\[]加油站[,\\]].*"); i++) {
			Thread.sleep(10);
			host.settle(0.05);
		}
		assertTrue(host.texts().toString(), host.texts().toString().matches(".*[^ \\[]加油站[,\\]].*"));
		assertFalse(host.texts().toString(), host.texts().contains("中关村"));
	}

	@Test
	public void aKeywordIsSearchedAroundThePlaceInAnyCategory() throws Exception {
		host.perform("type:@id/search_edit=颐和");
		host.perform("tap:@id/search_layout_search");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
		SearchTest.shows(host, "颐和园");
		assertFalse(host.texts().toString(), host.texts().contains("清华大学"));
	}
}
