/*
 * Checks search results shown on the map. tip() reads the name of the tip MapLogicImpl is showing,
 * and the tests either step that tip with next and previous or take the shown place into the route
 * planner as its destination.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.search.SearchResult;

import org.junit.Test;

/** Search results shown on the map, one tip at a time, stepped through with prev/next. */
public class MapShowMapModeTest extends MapCase {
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
		// A second 下一个 keeps 清华大学, so stepping stops at the end of the results and does not wrap
		// back to 北京大学.
		host.perform("tap:下一个");
		assertEquals("清华大学", tip());
		host.perform("tap:上一个");
		assertEquals("北京大学", tip());
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
	}

	@Test
	public void aPlaceSearchedForThePlannersDestinationIsTakenIntoIt() {
		// The update offer may or may not show, so it is closed only when it is found.
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		host.perform("tap:@id/navigation_button");
		FavoriteTest.tapDestinationSlot(host);
		host.perform("tap:搜索地点");
		assertTrue(host.texts().toString(), host.texts().contains("自定义目的地"));
		host.perform("type:@id/search_input=大学");
		host.perform("tap:@id/title_btn_right");
		host.perform("tap:北京大学");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapShowMapMode);
		assertTrue(host.texts().toString(), host.texts().contains("终点")); // its title
		// The tip's destination button returns to the planner with the place filled in.
		host.perform("tap:设为终点");
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		assertTrue(host.texts().toString(), host.texts().contains("北京大学"));
	}
}
