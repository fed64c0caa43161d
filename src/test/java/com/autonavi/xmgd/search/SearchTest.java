package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.util.Locker;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Keyword search, reached from the main map's search button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("gps:116.31,39.97");
		host.perform("tap:@id/button_search");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
	}

	/** The row of the result list that shows this name. */
	private View row(String name) {
		View v = host.find(name);
		while (!(v.getParent() instanceof android.widget.AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Lets the engine's search thread finish (it holds the engine's lock meanwhile, and asks the
	 * main thread between its passes) and its answer reach the screen.
	 */
	public static void searched(Host host) throws InterruptedException {
		Locker locker = Locker.shareInstance();
		for (int i = 0; i < 300 && locker != null && locker.isLock(Locker.LockType.LOCK_CALCULATE_ROUTE); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		host.settle(0.5);
	}

	/** Lets real time pass (the server's answers come on other threads) until this text shows. */
	public static void shows(Host host, String text) throws InterruptedException {
		for (int i = 0; i < 300 && !host.texts().contains(text); i++) {
			Thread.sleep(10);
			host.settle(0.05);
		}
		assertTrue(host.texts().toString(), host.texts().contains(text));
	}

	/**
	 * The request the screen makes once the engine's route thread has answered a plan: the route
	 * screens it leads to are another part's, so they are not opened here.
	 */
	private Intent planRequest() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(host.app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void keywordFindsSeveralPlacesAndTheChosenOneBecomesTheDestination() throws Exception {
		host.perform("type:@id/search_key=大学");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		assertTrue(host.texts().toString(), host.texts().contains("北京大学") && host.texts().contains("清华大学"));
		// The row's go button plans to the place: the engine gets it as the journey's goal.
		row("清华大学").findViewById(R.id.btn_detail_layout).performClick();
		GPoi[] journey = new GPoi[7];
		NativeNaviMid.GDMID_GetJourneyPoint(journey);
		assertEquals("清华大学", journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].szName);
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE", planRequest().getAction());
	}

	@Test
	public void aFewPlacesFoundByNameAreListedOnceThoughTheirAddressesHoldTheKeywordToo() throws Exception {
		host.perform("type:@id/search_key=中关村");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		// Two name hits (no more than five, so the engine's address search is added): each once.
		assertEquals(host.texts().toString(), 1, java.util.Collections.frequency(host.texts(), "中关村加油站"));
		assertEquals(host.texts().toString(), 1, java.util.Collections.frequency(host.texts(), "北京市海淀区中关村大街"));
	}

	@Test
	public void theCrossRoadTabSearchesTheRoadsAndPlansToTheChosenCrossing() throws Exception {
		host.perform("type:@id/search_key=中关村大街");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		host.perform("tap:@id/search_results_title_cross");
		searched(host);
		SearchResult result = (SearchResult) host.top();
		assertEquals(1, result.viewPager.getCurrentItem());
		View first = ((android.widget.ExpandableListView) result.crossSearch.findViewById(R.id.search_local_result)).getChildAt(0);
		assertEquals("中关村", ((android.widget.TextView) first.findViewById(R.id.item_text)).getText().toString());
		first.findViewById(R.id.btn_detail_layout).performClick();
		GPoi[] journey = new GPoi[7];
		NativeNaviMid.GDMID_GetJourneyPoint(journey);
		assertEquals("中关村", journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].szName);
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE", planRequest().getAction());
	}

	@Test
	public void theNetworkSearchFindsWhatTheLocalDataLacks() throws Exception {
		host.perform("type:@id/search_key=图书");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		// No local place: the screen asks whether to search the network.
		host.perform("tap:" + host.app.getString(R.string.str_route));
		shows(host, "北京市海淀区北四环西路68号");
		assertTrue(host.texts().contains("北京市海淀区海淀西大街"));
		assertTrue(server.requests.contains("POST /nis/poisearch"));
		// Planned to at the server's position: 116.306725,39.983610 (six decimals, a millionth of a degree each).
		row("北京市海淀区北四环西路68号").findViewById(R.id.btn_detail_layout).performClick();
		GPoi[] journey = new GPoi[7];
		NativeNaviMid.GDMID_GetJourneyPoint(journey);
		assertEquals(116306725, journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].Coord.x);
		assertEquals(39983610, journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].Coord.y);
	}

	@Test
	public void aPlaceOnlyInAnotherCityOffersThatCityAndFindsItThere() throws Exception {
		host.perform("type:@id/search_key=上海图书馆");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		host.perform("tap:" + host.app.getString(R.string.str_route));
		shows(host, "上海市（1）");
		host.perform("tap:上海市（1）");
		shows(host, "上海市徐汇区淮海中路1555号");
	}

	@Test
	public void aPastKeywordIsSearchedAgainFromTheHistoryUntilItIsCleared() throws Exception {
		host.perform("type:@id/search_key=大学");
		host.perform("tap:@id/searchpage_find");
		searched(host);
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		host.perform("type:@id/search_key=");
		host.perform("tap:大学");
		searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		assertTrue(host.texts().toString(), host.texts().contains("清华大学"));
		host.perform("back");
		host.perform("tap:" + host.app.getString(R.string.clear));
		host.perform("tap:" + host.app.getString(R.string.clear));
		assertEquals(0, ((SearchActivity) host.top()).historyList.getAdapter().getCount());
	}

	@Test
	public void anEmptyKeywordIsRefusedWithTheCodesMessage() {
		// Spaces typed (a step's text is trimmed): the button is enabled by any text, so a finger can tap it.
		((android.widget.EditText) host.find("@id/search_key")).setText("   ");
		host.perform("tap:@id/searchpage_find");
		assertTrue(host.top() instanceof SearchActivity);
		assertEquals(host.app.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
	}
}
