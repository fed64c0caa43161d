package com.autonavi.xmgd.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Nearby search from the main map's nearby button, around the car in Beijing's Haidian district. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AroundSearchTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		// The car is in Haidian: the map centres on the GPS fix (a late network fix of another test's
		// place may come first, so the fix comes again until the map is there).
		for (int i = 0; i < 50; i++) {
			host.perform("gps:116.31,39.97");
			GCoord center = NaviLogic.shareInstance().getMapCenterCoord();
			if (center != null && Math.abs(center.x - 116310000) < 10000 && Math.abs(center.y - 39970000) < 10000) {
				break;
			}
			Thread.sleep(20);
		}
		host.perform("tap:@id/nearby_around_button");
		assertTrue(String.valueOf(host.top()), host.top() instanceof AroundSearch);
	}

	@Test
	public void aCategoryFindsOnlyItsPlacesNearby() throws Exception {
		host.perform("tap:加油站");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof AroundSearchResultActivity);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains(host.app.getString(R.string.around_result_count, 1)));
		assertTrue(texts.contains("中关村加油站"));
		// The other gas station lies across town, beyond the nearby range.
		assertFalse(texts.contains("朝阳门加油站"));
	}

	@Test
	public void aKeywordFindsTheNearbyPlacesNamedSo() throws Exception {
		host.perform("type:@id/aroundsearch_edit=大学");
		host.perform("tap:@id/aroundsearch_btn");
		SearchTest.searched(host);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains(host.app.getString(R.string.around_result_count, 2)));
		assertTrue(texts.indexOf("北京大学") < texts.indexOf("清华大学"));
	}

	@Test
	public void noPlaceNearbyOffersTheNetworkSearch() throws Exception {
		host.perform("type:@id/aroundsearch_edit=机场");
		host.perform("tap:@id/aroundsearch_btn");
		SearchTest.searched(host);
		assertNotNull(host.dialog());
		assertTrue(host.texts().contains(host.app.getString(R.string.around_result_count, 0)));
		assertTrue(host.texts().contains(host.app.getString(R.string.around_net_search_confirm)));
	}
}
