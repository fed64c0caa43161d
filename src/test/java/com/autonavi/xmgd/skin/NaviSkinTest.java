package com.autonavi.xmgd.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.plugin.PluginManager;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skins: the skins the skin server offers, one picked and shown in detail, its apply refused. */
@RunWith(RobolectricTestRunner.class)
public class NaviSkinTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		dataFolder();
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		host.perform("tap:@id/mapview_user");
		host.perform("tap:@id/profile_skin");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void dataFolder() throws Exception {
		Method m = Class.forName("com.autonavi.xmgd.navigator.StartTest").getDeclaredMethod("dataFolder", Host.class, boolean.class);
		m.setAccessible(true);
		m.invoke(null, host, true);
	}

	/** Lets the app's request threads answer, running the main looper meanwhile. */
	private void waitFor(ListView list, int rows) throws InterruptedException {
		for (int k = 0; k < 50 && list.getAdapter().getCount() < rows; k++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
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
		for (int k = 0; k < 50 && !shows("皮肤工作室"); k++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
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
		NaviSkinDetail detail = (NaviSkinDetail) host.top();
		String before = SkinManager.getInstance().getCurrentSkinPkgName();
		host.perform("tap:@id/naviskin_detail_load");
		for (int k = 0; k < 100 && !detail.isFinishing(); k++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
		assertTrue(detail.isFinishing());
		assertTrue(new File(NaviApplication.NAVIDATA + Resource.getResource().mPluginDir, "com.plugin.skin.sakura.3.jar").isFile());
		assertNull(PluginManager.getManager(detail.getApplicationContext()).queryPluginWithPackageName("com.plugin.skin.sakura"));
		assertEquals(before, SkinManager.getInstance().getCurrentSkinPkgName());
		assertNull(NaviApplication.cache_autonavi.getString("skin_packagename", null));
	}

	@Test
	public void withNoSkinServerTheRecommendPageShowsTheNoNetworkPanel() throws Exception {
		server.stop();
		host.perform("tap:推荐皮肤");
		NaviSkin skin = (NaviSkin) host.top();
		for (int k = 0; k < 50 && skin.mNoNetLayout.getVisibility() != View.VISIBLE; k++) {
			Thread.sleep(100);
			host.settle(0.1);
		}
		assertEquals(View.VISIBLE, skin.mNoNetLayout.getVisibility());
		assertEquals(View.GONE, skin.mRecommendList.getVisibility());
	}
}
