package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.search.SearchTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The intermediate version's search screens, opened from the map by an explicit intent. */
public class SearchActivityTest extends AppCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		openFromTheMap(host, SearchActivity.class);
	}

	/** The map with the car in Haidian, then this screen of the intermediate version by an explicit intent. */
	static void openFromTheMap(Host host, Class<? extends Activity> screen) {
		while (ActivityStack.getInstance().pop() != null) {
			// the back stack of an earlier test (kept in a static, as a process would not)
		}
		SearchStateHolder.getInstance().saveState(null); // and its search's keyword and area
		host.toTheMap();
		host.perform("gps:116.31,39.97");
		host.perform("intent:" + screen.getName());
		assertTrue(String.valueOf(host.top()), screen.isInstance(host.top()));
	}

	private void search(String keyword) throws InterruptedException {
		host.perform("type:@id/keyword=" + keyword);
		host.perform("tap:@id/search_search");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
	}

	@Test
	public void aKeywordsPlacesAreListedAndTheChosenOneIsShownOnTheMap() throws Exception {
		search("大学");
		SearchTest.shows(host, "清华大学");
		assertTrue(host.texts().toString(), host.texts().contains("北京大学"));
		host.perform("tap:清华大学");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapShowMapMode);
		assertEquals("清华大学", MapLogicImpl.shareInstance().getShowingTip().szName);
	}

	@Test
	public void theSortButtonSwitchesTheLocalResultsToDistanceOrder() throws Exception {
		search("大学");
		host.perform("tap:@id/sort_btn");
		assertEquals("距离", ((android.widget.TextView) host.find("@id/sort_btn")).getText().toString());
	}

	@Test
	public void aPlaceMissingFromTheLocalDataIsFoundOnline() throws Exception {
		search("图书");
		SearchTest.shows(host, "北京市海淀区北四环西路68号");
		assertTrue(server.requests.contains("POST /nis/poisearch"));
	}

	@Test
	public void theCityChosenFromTheTitleIsTheAreaSearchedIn() throws Exception {
		host.perform("tap:@id/title_right");
		assertTrue(String.valueOf(host.top()), host.top() instanceof CitySelect);
		host.perform("tap:广东省");
		host.perform("tap:广州市");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		assertEquals(440100, PoiManager.getInstance().getCurrentAdcode());
		search("塔");
		SearchTest.shows(host, "广州塔");
	}

	@Test
	public void aKeywordWithHitsOnlyInOtherCitiesOffersThemOnAnEnglishDevice() throws Exception {
		offersOtherCitiesInTheOtherLocalesForm();
	}

	/** A Chinese region the code reads with the other locales' offsets gets the other locales' form. */
	@Test
	@Config(qualifiers = "zh-rSG")
	public void aKeywordWithHitsOnlyInOtherCitiesOffersThemOnASingaporeChineseDevice() throws Exception {
		offersOtherCitiesInTheOtherLocalesForm();
	}

	/** 站 has no hit in 深圳市: the dialog offers 北京市, titled in the other locales' form. */
	private void offersOtherCitiesInTheOtherLocalesForm() throws Exception {
		host.perform("tap:@id/title_right");
		host.perform("tap:广东省");
		host.perform("tap:深圳市");
		search("站");
		SearchTest.shows(host, "北京市 (2)");
		assertTrue(host.texts().toString(), host.texts().contains("Results for 站, none in 广东省深圳市"));
	}

	@Test
	public void backFromTheResultsReturnsToTheSearchWhoseHistorySearchesAgainUntilCleared() throws Exception {
		search("大学");
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
		host.perform("type:@id/keyword=");
		host.perform("tap:大学");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResultActivity);
		SearchTest.shows(host, "清华大学");
		host.perform("back");
		host.find("@id/f_text").performClick(); // the footer row's own button (the host taps rows as items)
		host.settle(1);
		assertEquals(0, ((SearchActivity) host.top()).historyDestList.getAdapter().getCount());
	}

	@Test
	public void anEmptyKeywordIsRefusedWithTheCodesMessage() {
		host.perform("type:@id/keyword=   ");
		host.perform("tap:@id/search_search");
		assertTrue(host.top() instanceof SearchActivity);
		assertEquals(host.app.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
	}
}
