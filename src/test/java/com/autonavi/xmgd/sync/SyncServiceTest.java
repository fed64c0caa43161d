/*
 * Checks the account sync against the account endpoints' in-memory lists, which are keyed by user
 * id and a list number: 0 for favorites and 1 for history, as the asserts show. Each test puts
 * local data into the POI manager, logs in through the profile screens, then polls with
 * settleUntil until the server's list and the local store agree. Server entries are merged in,
 * local ones are uploaded, and deletions made while logged in survive logging out and in again.
 * The last two tests check the safety-point store and the sync reply parser directly.
 */
package com.autonavi.xmgd.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.AccountEndpoints;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.data.SafeInfo;
import com.autonavi.xmgd.data.SafeStore;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.mileage.MileageTest;
import com.autonavi.xmgd.navigator.FavoriteTest;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.user.AccountInfoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Logging in syncs the user's favorites and history with the account server, both ways. */
public class SyncServiceTest extends MapCase {
	private static final String PHONE = "13700137000";
	private static final String USERID = "U3000";

	@Before
	public void setUp() throws Exception {
		// syncLists is static, so clearing it first keeps lists synced by an earlier test out of
		// this one. Both steps run before the base setUp.
		AccountEndpoints.syncLists.clear();
		MileageTest.onlyAccount(PHONE, USERID);
		super.setUp();
	}

	/**
	 * Reads the local favorites fresh on every call, so the polling below sees what the sync has
	 * changed.
	 */
	private ArrayList<String> localFavorites() {
		ArrayList<String> names = new ArrayList<String>();
		for (FavoriteAddress poi : PoiManager.getInstance().loadPois(USERID)) {
			names.add(poi.szName);
		}
		return names;
	}

	/**
	 * Opens the profile and then the account page, fills in the phone and the password, and sends
	 * the login.
	 */
	private void logIn() {
		for (String s : new String[] { "tap:@id/mapview_user", "tap:@id/profile_account", "type:@id/edit_account=" + PHONE,
				"type:@id/edit_password=abc123", "tap:@id/btn_login_request" }) {
			host.perform(s);
		}
	}

	@Test
	public void loggingInUploadsTheDevicesFavoritesAndKeepsTheServersFavoritesAndHistory() {
		// one saved on another device, one saved here in an earlier session of the user
		LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();
		list.put("other-1", "<poi><id>other-1</id><x>116400000</x><y>39910000</y><name>公司楼下</name><address></address>"
				+ "<tel></tel><adcode>110000</adcode><opr>1</opr><oprtime></oprtime><subtype>1</subtype><remark>{}</remark></poi>");
		// The server already holds one favorite, keyed by its id, that the device lacks.
		AccountEndpoints.syncLists.put(USERID + "/0", list);
		LinkedHashMap<String, String> history = new LinkedHashMap<String, String>();
		history.put("other-2", "<poi><id>other-2</id><x>116410000</x><y>39920000</y><name>机场</name><address></address>"
				+ "<tel></tel><adcode>110000</adcode><opr>1</opr><oprtime></oprtime><remark>{}</remark></poi>");
		AccountEndpoints.syncLists.put(USERID + "/1", history);
		FavoriteAddress here = new FavoriteAddress();
		here.Coord = new GCoord(116390000, 39900000);
		here.szName = "家门口";
		here.type = 1;
		// A local favorite saved before login. Merged with the server's entry, this gives two
		// favorites locally and two on the server, which proves the upload.
		PoiManager.getInstance().insertPoi(here, USERID);

		logIn();
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return localFavorites().size() == 2;
			}
		}, 30));
		assertTrue(localFavorites().toString(), localFavorites().contains("公司楼下"));
		assertEquals(2, AccountEndpoints.syncLists.get(USERID + "/0").size());
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PoiManager.getInstance().loadHistory(USERID).size() == 1;
			}
		}, 30));
		assertEquals("机场", PoiManager.getInstance().loadHistory(USERID).get(0).szName);
	}

	/** Logs in, waits until the server holds the user's list of this type, and goes back to the map. */
	private void logInAndSync(final int list) {
		logIn();
		// setUp cleared the lists, so the key appearing shows that this user's list of this type
		// has reached the server. Deletes made after this point count as made while logged in.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AccountEndpoints.syncLists.containsKey(USERID + "/" + list);
			}
		}, 30));
		host.perform("back");
	}

	/** From the planner: back to the map, out (once the account's page has closed) and in again. */
	private void logInAgain() {
		for (String s : new String[] { "back", "tap:@id/mapview_user", "tap:@id/profile_account",
				"tap:@id/bt_account_logout" }) {
			host.perform(s);
		}
		// Logging out closes the account page later. Waiting for it to close keeps the next back
		// from landing on that page.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !(host.top() instanceof AccountInfoActivity);
			}
		}, 30));
		host.perform("back");
		logIn();
	}

	@Test
	public void aFavoriteDeletedWhileLoggedInStaysDeletedAfterLoggingInAgain() {
		FavoriteAddress here = new FavoriteAddress();
		here.Coord = new GCoord(116390000, 39900000);
		here.szName = "家门口";
		here.type = 1;
		PoiManager.getInstance().insertPoi(here, USERID);
		logInAndSync(0);
		FavoriteTest.openFromPlanner(host, "收藏夹");
		host.perform("tap:@id/btDelete#1");
		// The delete empties the local list at once, before any sync runs.
		assertTrue(localFavorites().isEmpty());
		host.perform("back");
		logInAgain();
		// After logging in again, the local sync records and the server's list must both be empty.
		// The delete was sent to the server rather than the server's copy coming back.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PoiManager.getInstance().loadPoisForSync(USERID).isEmpty();
			}
		}, 30));
		assertTrue(AccountEndpoints.syncLists.get(USERID + "/0").isEmpty());
		assertTrue(localFavorites().toString(), localFavorites().isEmpty());
	}

	@Test
	public void theHistoryDeletedWhileLoggedInStaysDeletedAfterLoggingInAgain() {
		PlaceItem place = new PlaceItem();
		place.Coord = new GCoord(116390000, 39900000);
		place.szName = "家门口";
		PoiManager.getInstance().addHistory(place, USERID);
		logInAndSync(1);
		FavoriteTest.openFromPlanner(host, "历史目的地");
		host.perform("tap:删除全部历史");
		host.perform("tap:是");
		host.perform("back");
		logInAgain();
		// The cleared history must be gone on both sides, server and local sync records, after
		// logging in again.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AccountEndpoints.syncLists.get(USERID + "/1").isEmpty()
						&& PoiManager.getInstance().loadHistoryForSync(USERID).isEmpty();
			}
		}, 30));
	}

	@Test
	public void aHomeClearedAndSetAnewWhileLoggedInIsTheOnlyHomeAfterLoggingInAgain() {
		FavoriteAddress home = new FavoriteAddress();
		home.Coord = new GCoord(116390000, 39900000);
		home.szName = "旧家";
		PoiManager.getInstance().addPoiWithNotify(home, USERID);
		PoiManager.getInstance().addHistory(PlaceItem.fromPoiInfo(home), USERID); // the place page offers 地图选点
		logInAndSync(0);
		FavoriteTest.openFromPlanner(host, "收藏夹");
		host.perform("tap:@id/btDelete#1");
		// Back in the planner, these steps set a new home by picking a point on the map and
		// confirming it.
		for (String s : new String[] { "back", "tap:请设置终点", "tap:搜索地点", "tap:家", "tap:地图选点",
				"tap:@id/btn_sure" }) {
			host.perform(s);
		}
		logInAgain();
		// The wait ends once the old home is gone from the server's list and exactly one favorite,
		// the new home, is left to sync.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !AccountEndpoints.syncLists.get(USERID + "/0").toString().contains("旧家")
						&& PoiManager.getInstance().loadPoisForSync(USERID).size() == 1;
			}
		}, 30));
		assertTrue(!"旧家".equals(PoiManager.getInstance().getHomePoi(USERID).szName));
	}

	@Test
	public void aSafetyPointDeletedByTheUserStaysAsADeleteOperationForTheSync() {
		SafeInfo safe = new SafeInfo();
		safe.userSafeInfo = new GUserSafeInfo();
		safe.userSafeInfo.coord = new GCoord(116390000, 39900000);
		safe.userSafeInfo.eCategory = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
		safe.userSafeInfo.szName = "路口测速";
		// addSafe returns 1 for the added point. Removing it empties the visible list, but the
		// store keeps a record for the sync.
		assertEquals(1, PoiManager.getInstance().addSafe(safe, USERID));
		assertTrue(PoiManager.getInstance().removeSafe(safe, USERID));
		assertTrue(PoiManager.getInstance().loadSafe(USERID).isEmpty());
		SafeStore store = new SafeStore(host.app);
		ArrayList<SafeInfo> sent = store.loadForSync(USERID);
		store.close();
		assertEquals(1, sent.size());
		// The single record is the user's delete, which the test expects as operation 3.
		assertEquals(3, sent.get(0).operation);
		assertEquals("the same point can be added again", 1, PoiManager.getInstance().addSafe(safe, USERID));
	}

	@Test
	public void aSyncReplyIsReadAsHandedOnAndARefusalGivesItsReason() throws Exception {
		// parse is given GBK bytes and the item tag "poi". With rspcode 0 there is no error
		// message, and each poi under list is read as a map from its child tag names to their
		// text.
		String xml = "<opg><response><rspcode>0</rspcode></response><svccont><list><poi><id>a</id><name>机场</name></poi></list></svccont></opg>";
		SyncService.SyncReply ok = SyncService.SyncReply.parse(xml.getBytes("GBK"), "poi");
		assertEquals(null, ok.errorMsg());
		assertEquals("机场", ok.items.get(0).get("name"));
		// A non-zero rspcode makes errorMsg return the rspdesc text.
		SyncService.SyncReply refused = SyncService.SyncReply.parse(
				"<opg><response><rspcode>1029</rspcode><rspdesc>not logged in</rspdesc></response></opg>".getBytes("GBK"), "poi");
		assertEquals("not logged in", refused.errorMsg());
	}
}
