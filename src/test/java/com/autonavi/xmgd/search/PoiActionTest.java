package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navigator.Favorite;
import com.autonavi.xmgd.navigator.MapShowMapMode;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.SetUserPoi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The actions of a found place: the tip of the result chosen on the map offers them. */
public class PoiActionTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("gps:116.31,39.97");
	}

	/** Searches the keyword from the map and shows this result on the map with its tip. */
	private void showOnMap(String keyword, String name) throws InterruptedException {
		host.perform("tap:@id/button_search");
		host.perform("type:@id/search_key=" + keyword);
		host.perform("tap:@id/searchpage_find");
		SearchTest.searched(host);
		host.perform("tap:" + name);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapShowMapMode);
	}

	/** The last intent the app handed to another app. */
	private Intent outside() {
		return host.outside.get(host.outside.size() - 1);
	}

	@Test
	public void setAsDestinationPlansTheRouteToThePlace() throws Exception {
		showOnMap("大学", "清华大学");
		host.perform("tap:设为终点");
		GPoi[] journey = new GPoi[7];
		NativeNaviMid.GDMID_GetJourneyPoint(journey);
		assertEquals("清华大学", journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].szName);
		SearchTest.searched(host);
		// The planned route is shown whole.
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		assertTrue(host.texts().toString(), host.texts().contains("4公里"));
	}

	@Test
	public void aSavedPlaceIsListedAmongTheFavorites() throws Exception {
		showOnMap("大学", "北京大学");
		host.perform("tap:收藏");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		host.perform("tap:收藏");
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		host.perform("back");
		host.perform("back");
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		host.perform("tap:@id/navigation_button");
		// The planner's last slot, the destination, offers the favorites.
		ListView slots = (ListView) host.find("@id/lv_route");
		int last = slots.getCount() - 1;
		slots.performItemClick(slots.getChildAt(last - slots.getFirstVisiblePosition()), last, last);
		host.settle(1);
		host.perform("tap:收藏夹");
		assertTrue(String.valueOf(host.top()), host.top() instanceof Favorite);
		assertTrue(host.texts().toString(), host.texts().contains("北京大学"));
	}

	@Test
	public void callDialsThePlacesTelephone() throws Exception {
		showOnMap("大学", "北京大学");
		host.perform("tap:电话");
		assertEquals(Intent.ACTION_DIAL, outside().getAction());
		assertEquals("tel:010-62752114", outside().getDataString());
		assertTrue(host.top() instanceof MapShowMapMode);
	}

	@Test
	public void shareHandsThePlaceToTheSystemsShare() throws Exception {
		showOnMap("大学", "北京大学");
		host.perform("tap:分享");
		assertEquals(Intent.ACTION_SEND, outside().getAction());
		String text = outside().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("北京大学") && text.contains("海淀区"));
	}

	/** On this (English) device the hint names the place in the default form, even a short name. */
	@Test
	public void nearbySearchesAroundThePlace() throws Exception {
		showOnMap("中关村", "北京市海淀区中关村大街");
		host.perform("tap:周边");
		assertTrue(String.valueOf(host.top()), host.top() instanceof AroundSearch);
		assertTrue(host.texts().toString(), host.texts().contains("Near: 中关村"));
	}

	/**
	 * The route planner's page for home (0) or company (1), opened as the planner opens its own
	 * slot's page (the planner's page for another slot, 2, is the one its views open).
	 */
	private void placePage(int type) {
		Intent intent = new Intent(host.top(), SetUserPoi.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("name", NavigatorEx.class.getName());
		intent.putExtra("bundle", bundle);
		PageStateManager.getInstance().setSettingsState(null);
		host.top().startActivity(intent);
		IntentHistoryStack.getInstance().pushClass(SetUserPoi.class.getName());
		host.top().finish();
		host.settle(1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SetUserPoi);
	}

	/** Searches from the place page and takes this result with its row's button. */
	private void searchAndTake(String keyword, String name) throws Exception {
		host.perform("type:@id/search_input=" + keyword);
		host.perform("tap:@id/title_btn_right");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		View row = host.find(name);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.btn_detail_layout).performClick();
		host.settle(1);
	}

	@Test
	public void foundPlacesSetAsHomeAndCompanyAreThePlannersHomeAndCompany() throws Exception {
		host.perform("tap:@id/navigation_button");
		placePage(0);
		searchAndTake("大学", "北京大学");
		assertEquals(host.app.getString(R.string.add_ponits_success), ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof NavigatorEx);
		placePage(1);
		searchAndTake("大学", "清华大学");
		assertEquals(host.app.getString(R.string.add_safe_trip_success), ShadowToast.getTextOfLatestToast());
		assertEquals("北京大学", PoiManager.getInstance().getHomePoi(NaviApplication.userid).szName);
		assertEquals("清华大学", PoiManager.getInstance().getCompanyPoi(NaviApplication.userid).szName);
	}
}
