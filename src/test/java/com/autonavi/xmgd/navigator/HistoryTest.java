/*
 * Puts two recent destinations into the history and opens the planner's history list in setUp; the
 * tests then take one into the route planner or delete the whole history.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.autonavi.xmgd.launch.MapCase;

import org.junit.Before;
import org.junit.Test;

/** History: the recent destinations, taken into the route planner or cleared. */
public class HistoryTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		FavoriteTest.twoRecentDestinations();
		FavoriteTest.openFromPlanner(host, "历史目的地");
	}

	@Test
	public void aRecentDestinationTappedBecomesThePlannersDestination() {
		List<String> texts = host.texts();
		assertTrue(host.top().getClass() == History.class);
		// The later-added 故宫博物院 is listed above 天安门, newest first.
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
		// Once the history is empty, the delete-all button is gone from the views, so find returns
		// null.
		assertTrue(host.find("删除全部历史") == null);
	}
}
