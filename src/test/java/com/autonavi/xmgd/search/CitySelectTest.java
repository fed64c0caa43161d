/*
 * Opens the keyword search from the map, then its city picker, and checks the round trip. Picking
 * a province and then one of its cities returns to the search page with that city as the search
 * area, so a keyword search then finds a place in that city.
 */
package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The city choice of the keyword search (its title's city button). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CitySelectTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("tap:@id/button_search");
		host.perform("tap:北京市"); // the search city: the map's, where it opens
		assertTrue(String.valueOf(host.top()), host.top() instanceof CitySelect);
	}

	@Test
	public void aCityOfAProvinceBecomesTheSearchCity() throws Exception {
		host.perform("tap:广东省");
		host.perform("tap:广州市");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		assertTrue(host.texts().toString(), host.texts().contains("广东省 广州市"));
		// The POI manager must now hold the picked city's adcode. The later keyword search runs
		// with that code, which is why it finds 广州塔 rather than results in Beijing, the map's
		// starting city.
		assertEquals(440100, PoiManager.getInstance().getCurrentAdcode());
		host.perform("type:@id/search_key=塔");
		host.perform("tap:@id/searchpage_find");
		SearchTest.searched(host);
		assertTrue(host.texts().toString(), host.texts().contains("广州塔"));
	}
}
