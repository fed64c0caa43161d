/*
 * Runs the old start screen, then opens the tour search results with a region code and a keyword
 * and follows a result to its detail screen. The search runs on its own thread, so each test waits
 * until the expected name shows before acting. The first test checks which names are listed and
 * the detail's address. The others open the same detail through a helper: one checks the toast
 * shown when storing the point fails, and one checks the title of a menu item the detail offers.
 */
package com.autonavi.xmgd.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The old version's tour search results (by an explicit intent, after the old start), from the tour engine. */
@RunWith(RobolectricTestRunner.class)
public class TourPoiListTest {
	private final Host host = new Host();

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void aKeywordSearchInAProvinceListsItsPointsAndOpensTheDetail() {
		host.start(Start.class.getName(), 5); // the old version's start first
		Intent intent = new Intent().setClassName(host.app.getPackageName(), TourPoiList.class.getName());
		// The region code and the keyword together define the search.
		intent.putExtra(TourPoiList.EXTRA_ADMIN_CODE, 110000);
		intent.putExtra(TourPoiList.EXTRA_KEYWORD, "园");
		host.startActivity(intent, null, -1);
		// Waits with a limit of 30 until the name is on screen, since the results come from
		// another thread.
		host.settleUntilShown("颐和园", 30); // the search runs on its own thread
		assertTrue(host.texts().toString(), host.texts().contains("颐和园"));
		// Another name containing the keyword must be absent, so the listing is narrowed by more
		// than the keyword.
		assertFalse(host.texts().toString(), host.texts().contains("豫园"));
		host.perform("tap:颐和园");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof TourPoiDetail);
		assertTrue(host.texts().toString(), host.texts().contains("北京市海淀区新建宫门路19号"));
	}

	@Test
	public void storingAPointTheMapCannotTakeSaysItFailedNotThatTheFavoritesAreFull() {
		openTheDetailOfTheSummerPalace();
		// Clicks the detail's first options menu item through its shadow.
		shadowOf(host.top()).clickMenuItem(0); // 收藏, the detail's first menu item
		assertTrue(ShadowToast.showedToast("收藏失败"));
		// Only the failure toast may show; the toast saying the favorites are full must not.
		assertFalse(ShadowToast.showedToast("收藏夹已满"));
	}

	@Test
	public void theDetailsMenuOffersItsPictures() {
		openTheDetailOfTheSummerPalace();
		// Builds the menu by hand and runs both create and prepare, since items can be added or
		// changed while the menu is prepared.
		Menu menu = new RoboMenu(host.top()); // the options menu, as the window makes and prepares it
		host.top().onCreateOptionsMenu(menu);
		host.top().onPrepareOptionsMenu(menu);
		// The item with id 1 is expected to carry the pictures title.
		assertEquals("查看图片", String.valueOf(menu.findItem(1).getTitle()));
	}

	/**
	 * Repeats the first test's steps without its checks, ending on the detail screen.
	 */
	private void openTheDetailOfTheSummerPalace() {
		host.start(Start.class.getName(), 5);
		Intent intent = new Intent().setClassName(host.app.getPackageName(), TourPoiList.class.getName());
		intent.putExtra(TourPoiList.EXTRA_ADMIN_CODE, 110000);
		intent.putExtra(TourPoiList.EXTRA_KEYWORD, "园");
		host.startActivity(intent, null, -1);
		host.settleUntilShown("颐和园", 30);
		host.perform("tap:颐和园");
		host.settle(2);
	}
}
