package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Keyword search, reached from the main map's search button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		host.perform("tap:@id/button_search");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchActivity);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	/** The row of the result list that shows this name. */
	private View row(String name) {
		View v = host.find(name);
		while (!(v.getParent() instanceof android.widget.AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void keywordFindsSeveralPlacesAndTheChosenOneBecomesTheDestination() {
		host.perform("type:@id/search_key=大学");
		host.perform("tap:@id/searchpage_find");
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		assertTrue(host.texts().toString(), host.texts().contains("北京大学") && host.texts().contains("清华大学"));
		// The row's go button plans to the place: the engine gets it as the journey's goal.
		row("清华大学").findViewById(R.id.btn_detail_layout).performClick();
		GPoi[] journey = new GPoi[7];
		NativeNaviMid.GDMID_GetJourneyPoint(journey);
		assertEquals("清华大学", journey[GJourneyPointType.GJOURNEY_GOAL.ordinal()].szName);
	}

	@Test
	public void anEmptyKeywordIsRefusedWithTheCodesMessage() {
		host.perform("type:@id/search_key=   ");
		host.perform("tap:@id/searchpage_find");
		assertTrue(host.top() instanceof SearchActivity);
		assertEquals(host.app.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
	}
}
