/*
 * Tests of the car-owner pages reached from the map's service button, on the MapCase harness with
 * its host and local server. setUp opens the page and waits until its plugin list has loaded. The
 * tests then cover the home and More lists, the weather page's script bridge, downloading and
 * unpacking a plugin, a damaged package, a stopped server and a cancelled download. tearDown
 * clears the static DAMAGED set before the parent's teardown, so marks do not carry into the next
 * test.
 */
package com.autonavi.xmgd.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.autonavi.stubserver.CarOwnerEndpoints;
import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.EndlessFile;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.plugin.JSBaseCallBack;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.plugin.PluginManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The car-owner page, from the map's service button, with the stand-in plugin server. */
public class CarOwnerTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		// The parent's setUp runs first, and the steps below use its host.
		super.setUp();
		host.perform("tap:@id/service_button_layout");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() { // the server's plugin list loads on its own thread
				// All three must hold: the page is on top, no dialog is open, and the Parking
				// entry is shown.
				return host.top() instanceof CarOwnerLocal && host.dialog() == null && host.find("Parking") != null;
			}
		}, 30);
		assertTrue(String.valueOf(host.top()), host.top() instanceof CarOwnerLocal);
	}

	@After
	public void tearDown() {
		CarOwnerEndpoints.DAMAGED.clear();
		super.tearDown();
	}

	@Test
	public void homeShowsThePinnedPluginAndMoreListsTheOthers() {
		assertNull(host.dialog());
		assertTrue(host.texts().toString(), host.texts().contains("Parking"));
		host.perform("tap:More");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() { // the More page loads its list from the server
				return host.top() instanceof CarOwnerMore && host.dialog() == null && host.find("Car wash") != null;
			}
		}, 30);
		assertTrue(String.valueOf(host.top()), host.top() instanceof CarOwnerMore);
		assertTrue(host.texts().toString(), host.texts().contains("Fuel"));
		assertTrue(host.texts().toString(), host.texts().contains("Car wash"));
		// More lists the other plugins but not the one pinned on the home page.
		assertTrue(!host.texts().contains("Parking"));
	}

	@Test
	public void theWeatherPageOpensAWebPluginThroughItsScriptBridge() {
		WebView weather = (WebView) host.find("@id/carowner_weather_contentWebView");
		// The page script's bridge is the object registered as jsInterface, and calling launch on
		// it opens the plugin as the page would.
		JSBaseCallBack bridge = (JSBaseCallBack) shadowOf(weather).getJavascriptInterface("jsInterface");
		String page = server.base + "/plugins/com.plugin.web.parking/index.html";
		bridge.launch(0, page, "Parking", 1);
		host.settle(1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Plugin2);
		// The plugin screen's WebView loaded exactly the URL passed in.
		assertEquals(page, shadowOf(((Plugin2) host.top()).getWebView()).getLastLoadedUrl());
	}

	@Test
	public void aDownloadedPluginIsUnpackedButItsMissingKeyKeepsItOut() throws InterruptedException {
		File xml = new File(host.app.getFilesDir(), "plugins/web/com.plugin.web.parking/plugin.xml");
		download("Parking", xml);
		// The zip was fetched and plugin.xml unpacked, yet the download label is back and the
		// manager registers no plugin for the package.
		assertTrue(server.requests.contains("GET /plugins/com.plugin.web.parking.zip"));
		assertTrue(xml.isFile());
		assertNotNull(host.find("下载"));
		assertNull(PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.parking"));
	}

	/** Taps download on the detail page and waits for the download and unpacking threads. */
	private void download(String title, final File done) throws InterruptedException {
		host.perform("tap:" + title);
		assertTrue(String.valueOf(host.top()), host.top() instanceof CarOwnerDetail);
		host.perform("tap:下载");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() { // the download and the unpacking run on their own threads
				// Both must hold: the marker file exists and the download label is showing again.
				return done.exists() && host.find("下载") != null;
			}
		}, 30);
	}

	@Test
	public void aDamagedPackageIsReportedAndNotUnpacked() throws InterruptedException {
		// Marks the package damaged before the download starts.
		CarOwnerEndpoints.DAMAGED.add("com.plugin.web.parking");
		File folder = new File(host.app.getFilesDir(), "plugins/web/com.plugin.web.parking");
		// The download folder under NAVIDATA is awaited because the package folder is never made
		// for a damaged package.
		download("Parking", new File(NaviApplication.NAVIDATA, "plugindownload"));
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 30);
		// The toast joins the plugin title and the mismatch message with a colon.
		assertEquals("Parking:" + host.app.getString(R.string.plugin_download_md5_different),
				ShadowToast.getTextOfLatestToast());
		assertFalse(folder.exists());
		assertNotNull(host.find("下载"));
	}

	@Test
	public void withTheServerDownThePageSaysSoAndListsOnlyWhatIsHere() {
		host.perform("back");
		// The server is stopped after going back, so reopening the page meets a failed request.
		server.stop();
		host.perform("tap:@id/service_button_layout");
		final String fail = host.app.getString(R.string.NETCONNECT_FAIL);
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() { // the failed request ends on its own thread
				return fail.equals(ShadowToast.getTextOfLatestToast()) && host.dialog() == null;
			}
		}, 30);
		assertTrue(String.valueOf(host.top()), host.top() instanceof CarOwnerLocal);
		assertEquals(host.app.getString(R.string.NETCONNECT_FAIL), ShadowToast.getTextOfLatestToast());
		assertNull(host.dialog());
		// Only local plugins are listed, and Parking is not among them.
		assertFalse(host.texts().contains("Parking"));
		// A new server is started so the field again holds a running server.
		server = NaviStubServer.start();
	}

	@Test
	public void aCancelledDownloadStopsReading() throws Exception {
		EndlessFile file = new EndlessFile();
		try {
			CarOwnerPluginItem item = new CarOwnerPluginItem();
			item.serviceid = "com.plugin.web.endless";
			// 1 << 20 is 1048576 bytes.
			item.size = 1 << 20;
			item.url = file.url;
			CarOwnerManage.DownloadFile task = new CarOwnerManage.DownloadFile(item);
			task.execute(item);
			// Waits until the endless source reports the task reading before cancelling.
			assertTrue(file.reading(host));
			task.cancel(true);
			// hangUp is expected to report that the reading stopped after cancel(true).
			assertTrue(file.hangUp(host));
		} finally {
			// Stops the source and deletes any partial zip even when an assertion fails.
			file.stop();
			new File(CarOwnerManage.mDownloadPath, "com.plugin.web.endless.zip").delete();
		}
	}
}
