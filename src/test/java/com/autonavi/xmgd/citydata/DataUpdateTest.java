/*
 * Exercises the city data manager (DataUpdate), reached from a first start whose data folder lacks
 * base data. openManager goes through launch, the warning, the guide and the confirmation, then
 * waits until "Base resources" shows in the downloaded list. Tests then tick cities in the
 * not-downloaded list, confirm, and watch rows move between the unload, loading and loaded lists
 * while files appear under data/chn. The server is set to hold, corrupt or mis-sign packages to
 * reach the pause, network-loss and error paths. Lists are read by gathering every TextView text
 * under a list view, so checks match any whole text in any row.
 */
package com.autonavi.xmgd.citydata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.StartTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/** The city data manager, opened by the splash when the base data is missing. */
public class DataUpdateTest extends AppCase {
	/**
	 * false asks StartTest for a folder without base data, the case in which the splash opens the
	 * manager.
	 */
	@Override
	protected File dataFolder() throws IOException {
		return StartTest.dataFolder(host, false);
	}

	/** From the start with no base data: the splash opens the manager, which downloads the base data. */
	private void openManager() {
		host.launch();
		host.perform("tap:@id/warn_accept");
		// settle(2) gives the splash time to hand over to DataUpdate before the check.
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataUpdate);
		// the splash asked for the base data: the guide, then the mobile-network question
		host.settleUntil(shown("@id/button_guide_data_update_i_know"), 30);
		host.perform("tap:@id/button_guide_data_update_i_know");
		host.perform("tap:确定");
		// Waiting for base resources in the loaded list means each test starts once that download
		// has finished.
		assertTrue(host.settleUntil(listed("@id/expanded_data_update_loaded", "Base resources", true), 20));
	}

	@After
	public void tearDown() {
		host.close();
		server.stop();
	}

	/**
	 * True as soon as host.find returns a view for the selector.
	 */
	private Callable<Boolean> shown(final String what) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.find(what) != null;
			}
		};
	}

	/** The texts of one page's list. */
	private List<String> list(String id) {
		List<String> out = new ArrayList<String>();
		collect(host.find(id), out);
		return out;
	}

	/**
	 * Depth-first: a view's own text comes before its children's texts. A view that is not a
	 * TextView adds nothing itself, and a null view adds nothing because instanceof is false for
	 * null.
	 */
	private static void collect(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		// Putting the instanceof test in the loop condition skips leaf views without a separate
		// branch.
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			collect(((ViewGroup) v).getChildAt(k), out);
		}
	}

	/**
	 * With present false, the callable waits for the city to leave the list. contains compares
	 * whole texts, so "Beijing" does not match a longer text.
	 */
	private Callable<Boolean> listed(final String id, final String city, final boolean present) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(id).contains(city) == present;
			}
		};
	}

	/** Ticks the checkbox on the row of the named city in the given list. */
	private void check(String listId, String city, int nameId, int checkboxId) {
		// The name and checkbox ids differ between lists (childrendata_textview and
		// childrendata_checkbox in the unload list, name and isSelected in the loaded list), so
		// callers pass them in.
		ViewGroup list = (ViewGroup) host.find(listId);
		for (int k = 0; k < list.getChildCount(); k++) {
			View row = list.getChildAt(k);
			TextView name = (TextView) row.findViewById(nameId);
			// Rows without a view of nameId give null and are passed over.
			if (name != null && city.equals(name.getText().toString())) {
				row.findViewById(checkboxId).performClick();
				// settle(1) lets the screen react to the tick before the next step.
				host.settle(1);
				return;
			}
		}
		// The failure lists every text of the list, showing which rows did exist.
		throw new AssertionError("no row " + city + " in " + list(listId));
	}

	@Test
	public void twoCitiesDownloadUnzipShowAsDownloadedAndOneIsDeleted() {
		openManager();
		String unload = "@id/expanded_data_update_unload";
		String loaded = "@id/expanded_data_update_loaded";
		check(unload, "Beijing", R.id.childrendata_textview, R.id.childrendata_checkbox);
		check(unload, "Shanghai", R.id.childrendata_textview, R.id.childrendata_checkbox);
		host.perform("tap:@id/btn_data_update_download_sure");
		host.perform("tap:确定");
		// Each city is awaited in turn, each with its own limit of 20.
		assertTrue(list(loaded).toString(), host.settleUntil(listed(loaded, "Shanghai", true), 20));
		assertTrue(list(loaded).toString(), host.settleUntil(listed(loaded, "Beijing", true), 20));
		assertFalse(list(unload).contains("Beijing"));
		assertTrue(new File(data, "data/chn/beijing/beijing.dat").isFile());
		assertTrue(new File(data, "data/chn/shanghai/shanghai.dat").isFile());

		// A deletion is chosen in the loaded list, whose rows use name and isSelected.
		check(loaded, "Shanghai", R.id.name, R.id.isSelected);
		host.perform("tap:@id/btn_data_update_del_sure");
		host.perform("tap:确定");
		assertTrue(list(unload).toString(), host.settleUntil(listed(unload, "Shanghai", true), 20));
		assertFalse(list(loaded).contains("Shanghai"));
		assertTrue(list(loaded).contains("Beijing"));
		// Shanghai's whole directory must be gone, while Beijing's file stays.
		assertFalse(new File(data, "data/chn/shanghai").exists());
		assertTrue(new File(data, "data/chn/beijing/beijing.dat").isFile());
	}

	@Test
	public void aPausedDownloadStopsPartWayAndGoesOnWhenResumed() {
		openManager();
		check("@id/expanded_data_update_unload", "Beijing", R.id.childrendata_textview, R.id.childrendata_checkbox);
		host.perform("tap:@id/btn_data_update_download_sure");
		host.perform("tap:确定");
		// The package being downloaded accumulates here, so a growing length shows the download is
		// under way.
		final File part = new File(data, "download/beijing.zip");
		// the package comes in pieces: paused once the first has arrived
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return part.length() > 0;
			}
		}, 20));
		// as a user, the row is tapped once the list shows it downloading (the row's button acts on the state it shows)
		assertTrue(host.settleUntilShown(host.app.getString(R.string.com_file_status_downloading), 5));
		host.perform("tap:@id/btn_start_or_pause");
		// After the tap, the screen must show the paused status text.
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.com_file_status_pause)));
		// This wait's outcome is ignored; it only gives a paused download time to go on if it were
		// going to.
		host.settleUntil(listed("@id/expanded_data_update_loaded", "Beijing", true), 3);
		// A partial file still shorter than the server's full zip for beijing shows the pause
		// held.
		assertTrue(part.length() < server.cityZip(server.bySpell("beijing")).length);
		host.perform("tap:@id/btn_start_or_pause");
		// A second tap on the same button resumes, and the city must then reach the loaded list
		// and its data folder.
		assertTrue(host.settleUntil(listed("@id/expanded_data_update_loaded", "Beijing", true), 20));
		assertTrue(new File(data, "data/chn/beijing/beijing.dat").isFile());
	}

	/** Downloads the city; the code's error dialog shows the text, and cancelling drops the task. */
	private void failingDownloadShowsItsErrorAndCancelDropsIt(String city, String spell, int error) {
		openManager();
		check("@id/expanded_data_update_unload", city, R.id.childrendata_textview, R.id.childrendata_checkbox);
		host.perform("tap:@id/btn_data_update_download_sure");
		host.perform("tap:确定");
		final String text = host.app.getString(error);
		assertTrue(host.texts().toString(), host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.texts().contains(text);
			}
		}, 20));
		// After cancelling, the error text must be gone, the city back in the unload list and out
		// of the loading list, and no data/chn/<spell> directory left.
		host.perform("tap:取消");
		assertFalse(host.texts().contains(text));
		assertTrue(list("@id/expanded_data_update_unload").contains(city));
		assertFalse(list("@id/expanded_data_update_loading").contains(city));
		assertFalse(new File(data, "data/chn/" + spell).exists());
	}

	@Test
	public void aBrokenZipShowsTheUnzipError() {
		// Marking beijing in brokenZip makes its package fail to unzip, which leads to the zip
		// exception text.
		server.brokenZip.add("beijing");
		failingDownloadShowsItsErrorAndCancelDropsIt("Beijing", "beijing", R.string.data_update_zip_exception);
	}

	@Test
	public void aPackageNotMatchingItsMd5ShowsTheCheckError() {
		// Marking shanghai in wrongMd5 makes its package fail its checksum, which leads to the
		// data exception text.
		server.wrongMd5.add("shanghai");
		failingDownloadShowsItsErrorAndCancelDropsIt("Shanghai", "shanghai", R.string.data_update_soso_data_exception);
	}

	@Test
	public void aPackageNotMatchingItsMd5IsMarkedFailedInTheList() {
		// Same setup as the test above, but without cancelling, so the loading row can be read
		// while it still shows the ziperror status.
		server.wrongMd5.add("shanghai");
		openManager();
		check("@id/expanded_data_update_unload", "Shanghai", R.id.childrendata_textview, R.id.childrendata_checkbox);
		host.perform("tap:@id/btn_data_update_download_sure");
		host.perform("tap:确定");
		final String text = host.app.getString(R.string.data_update_soso_data_exception);
		assertTrue(host.texts().toString(), host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.texts().contains(text);
			}
		}, 20));
		List<String> loading = list("@id/expanded_data_update_loading");
		assertTrue(loading.toString(), loading.contains(host.app.getString(R.string.com_file_status_ziperror)));
	}

	@Test
	public void aDownloadStoppedWhenTheNetworkIsLostGoesOnOverWifi() {
		// Starting on a mobile network, so the confirmation in openManager and later ones are the
		// mobile-network question.
		host.network(ConnectivityManager.TYPE_MOBILE);
		openManager();
		String loaded = "@id/expanded_data_update_loaded";
		// While beijing is held, the server does not answer its package, so the download is still
		// open when the network is lost.
		server.held.add("beijing");
		check("@id/expanded_data_update_unload", "Beijing", R.id.childrendata_textview, R.id.childrendata_checkbox);
		host.perform("tap:@id/btn_data_update_download_sure");
		host.perform("tap:确定");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.requests.contains("GET /data/beijing.zip");
			}
		}, 20));
		// network(null) leaves no connection, and the no-network text must show at once.
		host.network(null);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.none_active_network_today)));
		// Releasing the package while offline must not finish the download: the short wait below
		// must not see Beijing loaded.
		server.held.remove("beijing");
		host.settleUntil(listed(loaded, "Beijing", true), 3);
		assertFalse(list(loaded).contains("Beijing"));
		// Only the return of a network, WiFi here, lets the download go on and finish.
		host.network(ConnectivityManager.TYPE_WIFI);
		assertTrue(list(loaded).toString(), host.settleUntil(listed(loaded, "Beijing", true), 20));
		assertTrue(new File(data, "data/chn/beijing/beijing.dat").isFile());
	}
}
