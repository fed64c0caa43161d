/*
 * Checks the map's layer dialog and the layer manager behind it. Each test opens the dialog from
 * the map. A local layer toggles one bit of the engine's POI priority. The manager lists the
 * server's layers and downloads one as a plugin jar through MapLayerService, whose callback the
 * tests swap out to record events. A cancelled download is driven against a file that never ends,
 * so it can be stopped mid-read.
 */
package com.autonavi.xmgd.maplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.AsyncTask;

import com.autonavi.xm.navigation.engine.enumconst.GMapPoiPriority;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.launch.EndlessFile;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.plugin.PluginManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/** The map's layer button: its layer list, and the layer manager behind it. */
public class MapLayerTest extends MapCase {
	/**
	 * The bit of the POI priority setting that shows gas stations.
	 */
	private static final int GAS = GMapPoiPriority.GMAP_POI_PRIORITY_GAS.nativeValue;

	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("tap:@id/map_maplayerdrawer");
		// Every test starts with the layer dialog open.
		assertNotNull(host.dialog());
	}

	private static int priority() {
		Integer[] value = { 0 };
		NaviSettings.getInstance().getIntParam(GParam.G_MAP_POI_PRIORITY, value);
		return value[0];
	}

	@Test
	public void tappingALayerShowsItsPlacesOnTheMapAndTappingAgainHidesThem() {
		int before = priority() & GAS;
		host.perform("tap:加油站");
		// The tap flips the bit: with GAS = 4 and the bit clear (before 0) it becomes 4, with it
		// set (before 4) it becomes 0; GAS - before gives both.
		assertEquals(GAS - before, priority() & GAS);
		// Local layer 1 is checked exactly when the bit ended up set.
		assertEquals(before == 0, MapLayerService.isLocalLayerChecked(1));
		host.perform("tap:加油站");
		assertEquals(before, priority() & GAS);
		assertEquals(before != 0, MapLayerService.isLocalLayerChecked(1));
	}

	@Test
	public void theManagerListsTheServersLayersAndEnablingOneDownloadsIt() throws InterruptedException {
		host.perform("tap:@id/layer_dialog_done_button");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapLayerManage);
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { return host.texts().contains("Weather layer"); }
		}, 20);
		assertTrue(host.texts().toString(), host.texts().contains("Weather layer"));
		final ArrayList<String> events = new ArrayList<String>();
		MapLayerService service = (MapLayerService) host.service(new ComponentName(host.app, MapLayerService.class));
		// Replaces the service's callback so start and complete events are recorded in order.
		service.serviceCallback = new MapLayerService.ServiceCallback() {
			public void onDownloadStart(MapLayerPluginData data) { events.add("start"); }
			public void onDownloadProgress(String pluginId, int curProgress, int totalProgress) { }
			public void onDownloadComplete(MapLayerPluginData data) { events.add("complete"); }
		};
		host.perform("tap:" + host.app.getString(R.string.maplayer_manage_btn_enable));
		// The start is reported before the tap returns; the completion comes later from the
		// download thread.
		assertEquals("[start]", events.toString()); // told when the download begins
		final File jar = new File(MapLayerService.getPluginDir(), "com.plugin.layer.weather.1.jar");
		final MapLayerManage manage = (MapLayerManage) host.top();
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the download runs on its own thread
				// Waits for both the first layer's status and the jar on disk.
				return manage.logic.getMapLayerList().get(0).status == MapLayerStatus.stateDownloaded && jar.isFile();
			}
		}, 30);
		assertTrue(server.requests.contains("GET /plugins/com.plugin.layer.weather.zip"));
		assertTrue(jar.isFile());
		assertEquals(MapLayerStatus.stateDownloaded, manage.logic.getMapLayerList().get(0).status);
		// The package carries no plugin key, so the host's key check keeps it out.
		assertNull(PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.layer.weather"));
	}

	@Test
	public void aCancelledLayerDownloadStopsReadingAndEnds() throws Exception {
		host.perform("tap:@id/layer_dialog_done_button");
		MapLayerService service = (MapLayerService) host.service(new ComponentName(host.app, MapLayerService.class));
		final ArrayList<String> events = new ArrayList<String>();
		service.serviceCallback = new MapLayerService.ServiceCallback() {
			public void onDownloadStart(MapLayerPluginData data) { events.add("start"); }
			public void onDownloadProgress(String pluginId, int curProgress, int totalProgress) { }
			public void onDownloadComplete(MapLayerPluginData data) { events.add("complete"); }
		};
		EndlessFile file = new EndlessFile();
		try {
			MapLayerPluginData data = new MapLayerPluginData();
			data.serviceId = "com.plugin.layer.endless";
			data.versionCode = 1;
			// Declared size 1 MiB; the endless file keeps sending beyond it.
			data.size = 1 << 20;
			data.downloadUrl = file.url;
			final LayerDownloadTask task = new LayerDownloadTask(data);
			task.setListener(new ServiceNotifier(service));
			// The cast passes the array as the varargs list itself.
			task.execute((Object[]) new MapLayerPluginData[] { data });
			// Blocks until the task is reading, so the cancel lands mid-download.
			assertTrue(file.reading(host));
			task.cancel(true);
			// The file confirms the reader hung up after the cancel.
			assertTrue(file.hangUp(host));
			host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
				public Boolean call() { return task.getStatus() == AsyncTask.Status.FINISHED; }
			}, 20);
			assertEquals("[start]", events.toString()); // the cancel is no new start
			// downloading false means the service is free to start another layer's download.
			assertFalse(service.downloading); // and the service takes the next download
		} finally {
			file.stop();
			// Removes any partial jar the cancelled task left behind.
			new File(MapLayerService.getPluginDir(), "com.plugin.layer.endless.1.jar").delete();
		}
	}
}
