package com.autonavi.xmgd.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.launch.EndlessFile;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.plugin.PluginManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Skins: the skins the skin server offers, one picked and shown in detail, its apply refused. */
public class NaviSkinTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("tap:@id/mapview_user");
		host.perform("tap:@id/profile_skin");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets the app's request threads answer, running the main looper meanwhile. */
	private void waitFor(final ListView list, final int rows) throws InterruptedException {
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() >= rows;
			}
		}, 30);
	}

	private boolean shows(String part) {
		for (String t : host.texts()) {
			if (t.contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRecommendedSkinPickedShowsItsDetailFromTheServer() throws Exception {
		host.perform("tap:推荐皮肤");
		ListView list = (ListView) host.find("@id/id_right_list");
		// the header and the two plain skins; the featured one (vip) goes above the list
		waitFor(list, 3);
		NaviSkin skin = (NaviSkin) host.top();
		assertEquals(2, skin.mRecommendDataList.size());
		assertEquals(1, skin.mVIPDataList.size());
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.settle(1);
		assertTrue(host.top() instanceof NaviSkinDetail);
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shows("皮肤工作室");
			}
		}, 30);
		assertTrue(host.texts().contains("樱花"));
		assertTrue(host.texts().contains("开发者：皮肤工作室"));
		assertTrue(host.texts().contains("粉色樱花主题，夜间模式可用"));
	}

	/**
	 * Applying a downloaded skin is blocked: the package the stand-in serves has no plugin key (none
	 * is made), so the plugin key check refuses it; the detail page closes and the skin stays.
	 */
	@Test
	public void aDownloadedSkinWithoutAPluginKeyIsRefusedAndTheSkinStays() throws Exception {
		aRecommendedSkinPickedShowsItsDetailFromTheServer();
		final NaviSkinDetail detail = (NaviSkinDetail) host.top();
		String before = SkinManager.getInstance().getCurrentSkinPkgName();
		host.perform("tap:@id/naviskin_detail_load");
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		}, 30);
		assertTrue(detail.isFinishing());
		assertTrue(new File(NaviApplication.NAVIDATA + Resource.getResource().mPluginDir, "com.plugin.skin.sakura.3.jar").isFile());
		assertNull(PluginManager.getManager(detail.getApplicationContext()).queryPluginWithPackageName("com.plugin.skin.sakura"));
		assertEquals(before, SkinManager.getInstance().getCurrentSkinPkgName());
		assertNull(NaviApplication.cache_autonavi.getString("skin_packagename", null));
	}

	/** Left while its skin downloads, the detail page stops the download. */
	@Test
	public void aSkinDownloadStopsWhenTheUserLeavesItsPage() throws Exception {
		aRecommendedSkinPickedShowsItsDetailFromTheServer();
		EndlessFile file = new EndlessFile();
		try {
			((NaviSkinDetail) host.top()).mNaviSkinDetailLogic.getSkinPluginData().url = file.url;
			host.perform("tap:@id/naviskin_detail_load");
			assertTrue(file.reading(host));
			host.perform("back");
			host.perform("tap:" + host.app.getString(R.string.custom_dialog_sure));
			assertTrue(file.hangUp(host));
		} finally {
			file.stop();
		}
	}

	/** Turned (recreated), the screen's old activity is no longer fed the skins the server sends. */
	@Test
	public void aTurnedSkinScreenFillsOnlyTheNewActivity() throws Exception {
		NaviSkin old = (NaviSkin) host.top();
		old.recreate();
		host.settle(1);
		assertTrue(host.top() != old);
		host.perform("tap:推荐皮肤");
		waitFor((ListView) host.find("@id/id_right_list"), 3);
		assertNull(old.mRecommendDataList);
		host.perform("back"); // closed, the screen lets the skins it got go
	}

	@Test
	public void withNoSkinServerTheRecommendPageShowsTheNoNetworkPanel() throws Exception {
		server.stop();
		host.perform("tap:推荐皮肤");
		final NaviSkin skin = (NaviSkin) host.top();
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return skin.mNoNetLayout.getVisibility() == View.VISIBLE;
			}
		}, 30);
		assertEquals(View.VISIBLE, skin.mNoNetLayout.getVisibility());
		assertEquals(View.GONE, skin.mRecommendList.getVisibility());
	}
}
