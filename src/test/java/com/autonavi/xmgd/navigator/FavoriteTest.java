/*
 * Saves recent destinations as favorites and checks them both in the favorites list and in
 * PoiManager's store. Static helpers put destinations into the history, open the route planner's
 * destination dialog and tap its last slot, and HistoryTest and MapShowMapModeTest reuse them.
 * favoritesNamed counts stored entries of type 1 with a given name, so a delete or a refused
 * duplicate shows up as a count.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favorites: places saved from the history's actions, listed, one deleted. */
public class FavoriteTest extends MapCase {
	/** A recent destination, stored as a calculated route's result handler stores it. */
	static void routeTo(String name, int lon, int lat) {
		PoiInfo poi = new PoiInfo(new GCoord(lon, lat));
		poi.szName = name;
		// Stored under NaviApplication.userid, the same key favoritesNamed loads by.
		PoiManager.getInstance().addHistory(PlaceItem.fromPoiInfo(poi), NaviApplication.userid);
	}

	/** Tiananmen, then the Palace Museum, as recent destinations. */
	static void twoRecentDestinations() {
		// Added in this order, so 故宫博物院 is the later one; HistoryTest relies on it being listed
		// first.
		routeTo("天安门", 116397477, 39908692);
		routeTo("故宫博物院", 116397026, 39918058);
	}

	/** The route planner's list dialog for the destination slot, then one of its entries. */
	public static void openFromPlanner(Host host, String entry) {
		host.perform("tap:@id/navigation_button");
		tapDestinationSlot(host);
		host.perform("tap:" + entry);
	}

	/** The planner's last slot, the destination, whatever it holds. */
	static void tapDestinationSlot(Host host) {
		ListView slots = (ListView) host.find("@id/lv_route");
		// The destination is the list's last row. performItemClick needs that row's child view,
		// which is indexed from the first visible row: with three rows and row 0 visible first,
		// the last child is getChildAt(2).
		int last = slots.getCount() - 1;
		slots.performItemClick(slots.getChildAt(last - slots.getFirstVisiblePosition()), last, last);
		host.settle(1);
	}

	/** Saved favorites (type 1) of this name. */
	private static int favoritesNamed(String name) {
		int n = 0;
		for (FavoriteAddress poi : PoiManager.getInstance().loadPois(NaviApplication.userid)) {
			if (poi.type == 1 && name.equals(poi.szName)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void twoHistoryPlacesSavedAsFavoritesAreListedAndOneDeleted() {
		twoRecentDestinations();
		openFromPlanner(host, "历史目的地");
		host.perform("long:天安门");
		host.perform("tap:收藏失败");
		host.perform("long:故宫博物院");
		host.perform("tap:收藏失败");
		host.perform("back");
		tapDestinationSlot(host);
		host.perform("tap:收藏夹");
		assertTrue(host.top() instanceof Favorite);
		assertTrue(host.texts().contains("天安门"));
		assertTrue(host.texts().contains("故宫博物院"));

		View row = host.find("故宫博物院");
		// Walks up from the name's text view until an ancestor holds a delete button, so the
		// button pressed is the one in 故宫博物院's own row.
		while (row.findViewById(R.id.btDelete) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.btDelete).performClick();
		host.settle(1);
		assertFalse(host.texts().contains("故宫博物院"));
		assertTrue(host.texts().contains("天安门"));
		assertEquals(0, favoritesNamed("故宫博物院"));
		assertEquals(1, favoritesNamed("天安门"));
	}

	@Test
	public void savingAPlaceThatIsAFavoriteAlreadyIsRefused() {
		routeTo("天安门", 116397477, 39908692);
		openFromPlanner(host, "历史目的地");
		host.perform("long:天安门");
		host.perform("tap:收藏失败");
		host.perform("long:天安门");
		// The second save is clicked on the view itself, so the toast it raises is the latest one
		// read below.
		host.find("收藏失败").performClick();
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, favoritesNamed("天安门"));
	}
}
