/*
 * Tests the app's start from launch: the disclaimer (Warn), the data-folder choice, and the
 * splash, which goes on to the city data manager or to the map depending on the data it finds. The
 * static dataFolder(host, complete) writes a folder under the app's files dir and records its path
 * in the "autonavi" preferences. complete decides whether the base data and Beijing's city file
 * are present, and each test then launches, accepts, and settles for some seconds. The tests
 * observe the host's activity stack, the classes it started, its texts, and the sounds it played.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.search.SearchTest;
import com.autonavi.xmgd.service.NaviService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The app's start: disclaimer, data folder, splash and its base-data check. */
public class StartTest extends AppCase {
	@Override
	protected File dataFolder() {
		// Null for every test here; a test that needs a folder makes one with the static helper
		// below.
		return null;
	}

	/** A data folder chosen earlier, with the base data and Beijing's city data (as the server offers it) complete or not. */
	public static File dataFolder(Host host, boolean complete) throws IOException {
		// The folder sits inside the app's files dir, under a path that imitates external storage.
		File dir = new File(host.app.getFilesDir(), "sdcard/autonavidata70");
		dir.mkdirs();
		if (complete) {
			for (String d : new String[] { "navi/TTS", "data/download", "data/overall", "data/chn/overall",
					"data/chn/beijing", host.app.getString(R.string.datazip) }) {
				new File(dir, d).mkdirs();
			}
			FileOutputStream city = new FileOutputStream(new File(dir, "data/chn/beijing/beijing.dat"));
			// A single tab-separated line naming beijing with a version, written as UTF-8.
			city.write("110000\tbeijing\t1.0.0.10".getBytes("UTF-8"));
			city.close();
			for (String f : new String[] { "navi/map_v.dat", "navi/res_version", "navi/TTS/Resource.irf" }) {
				FileOutputStream out = new FileOutputStream(new File(dir, f));
				out.write('3');
				out.close();
			}
		}
		// The path is stored with a trailing "/", and commit() writes it before the test launches
		// the app.
		host.app.getSharedPreferences("autonavi", Context.MODE_PRIVATE).edit()
				.putString("autonavidata70_dir", dir.getPath() + "/").commit();
		return dir;
	}

	@Test
	public void refusingTheDisclaimerClosesTheApp() {
		Activity warn = host.launch();
		assertTrue(warn instanceof Warn);
		host.perform("tap:@id/warn_refuse");
		// Refusing leaves the host with no activity at all.
		assertTrue(host.stack.isEmpty());
	}

	/** A new device has no data anywhere: the screen says so and offers the map app instead. */
	@Test
	public void acceptingWithoutADataFolderAsksForOne() {
		host.launch();
		host.perform("tap:@id/warn_accept");
		assertTrue(host.top() instanceof SelectPath_Available);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.select_notdata_strong)));
		assertNotNull(host.find(host.app.getString(R.string.select_open_map)));
	}

	/** Each component the manifest names is a built class, so that a device can load it. */
	@Test
	public void everyComponentOfTheManifestIsBuilt() throws Exception {
		// The four GET_ flags together fill the activities, services, receivers and providers
		// arrays that are read below.
		PackageInfo info = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
				PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
						| PackageManager.GET_PROVIDERS);
		List<ComponentInfo> components = new ArrayList<ComponentInfo>();
		components.addAll(Arrays.asList(info.activities));
		components.addAll(Arrays.asList(info.services));
		components.addAll(Arrays.asList(info.receivers));
		components.addAll(Arrays.asList(info.providers));
		for (ComponentInfo c : components) {
			// initialize is false, so each class is only loaded, not initialised; a name with no
			// built class throws ClassNotFoundException and fails the test.
			Class.forName(c.name, false, getClass().getClassLoader());
		}
	}

	@Test
	public void splashSendsMissingBaseDataToTheCityDataManager() throws IOException {
		dataFolder(host, false);
		host.launch();
		host.perform("tap:@id/warn_accept");
		// After six seconds of settling, the splash has started DataUpdate and not the map,
		// because the folder lacks the base data.
		host.settle(6);
		assertTrue(host.started.toString(), host.started.contains(DataUpdate.class.getName()));
		assertTrue(host.started.toString(), !host.started.contains(MapViewMode.class.getName()));
	}

	@Test
	public void aCityWithoutItsDataShowsTheMapsDownloadPanelAndTheSearchOffersItsData() throws Exception {
		File dir = dataFolder(host, true);
		// delete() returning true shows the file existed, so the folder is complete except for
		// Beijing's city package.
		assertTrue(new File(dir, "data/chn/beijing/beijing.dat").delete());
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		// The map opens at Beijing, the data's first city, whose package is not in the folder.
		String here = Html.fromHtml(host.app.getString(R.string.float_name_1, "北京市")).toString();
		assertTrue(host.texts().toString(), host.texts().contains(here));
		assertTrue(host.find("@id/button_datadownload").isShown());
		host.perform("tap:@id/button_search");
		host.perform("type:@id/search_key=北京站");
		host.perform("tap:@id/searchpage_find");
		SearchTest.searched(host);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SearchResult);
		host.perform("tap:北京市东城区毛家湾胡同甲13号");
		// Tapping the result reports the place as lying in 北京市, whose data is missing, and the
		// jump link then opens DataUpdate.
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.amap_poiin, "北京市")));
		host.perform("tap:" + host.app.getString(R.string.amap_jump_poi_list));
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataUpdate);
	}

	/** The splash greets (the first start with its first-time greeting) and the map's exit plays its tip, each to its end. */
	@Test
	public void theStartsGreetAndTheMapsExitPlaysItsTip() throws IOException {
		dataFolder(host, true);
		host.toTheMap();
		// The server's notice must be dismissed before back reaches the map's exit dialog, whose
		// 确定 confirms the exit.
		host.perform("tap:知道了"); // the server's notice
		host.perform("back");
		host.perform("tap:确定");
		host.toTheMap();
		// The first start plays the first-time greeting, the exit plays its tip, and the second
		// start plays the ordinary greeting, in that order.
		assertEquals(Arrays.asList("welcome_first", "exit_tip", "welcome"), host.sounds());
	}

	@Test
	public void splashTakesTheAddressesOfAnIndentedUrlFileInTheDataFolder() throws IOException {
		// The XML below is indented with newlines and spaces, so the splash must read url.txt
		// despite the whitespace around its elements.
		FileOutputStream out = new FileOutputStream(new File(dataFolder(host, true), "url.txt"));
		out.write(("<urls>\n  <item>\n    <name>GENERAL_FEEDBACK_URL</name>\n"
				+ "    <url>http://feedback.example/fb</url>\n  </item>\n</urls>\n").getBytes("UTF-8"));
		out.close();
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertEquals("http://feedback.example/fb", ServerUrls.feedbackUrl);
	}

	@Test
	public void splashWithCompleteDataStartsTheNavigationServiceAndTheMap() throws IOException {
		dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		// The update offer depends on the server, so it is dismissed only when it shows.
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		assertTrue(host.started.toString(), host.started.contains(NaviService.class.getName()));
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}
}
