/*
 * Tests of the singleton Transmitter, with its cache folder under the app's files directory.
 * Requests sent while every network is down must each get a file in RETRY, and delayed requests
 * must each get a file in DELAY. setUp sets the config before calling onAppCreate, and tearDown
 * calls onAppDestroy, since the same instance serves every test.
 */
package com.autonavi.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The data collection sender: what it keeps in its cache folders. */
@RunWith(RobolectricTestRunner.class)
public class TransmitterTest {

	/** A record of data set 12 with one text field. */
	public static class Record extends BaseTemplate {
		/**
		 * Fixed values make all twenty records alike, because the tests count files, not contents.
		 */
		private String dataSetId = "12";
		private String name = "a";
	}

	private File cacheDir;
	private Transmitter transmitter;

	@Before
	public void setUp() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		cacheDir = new File(application.getFilesDir(), "dc");
		DcConfig config = new DcConfig();
		config.setCachePath(cacheDir.getAbsolutePath());
		transmitter = Transmitter.getInstance();
		transmitter.setConfig(config);
		transmitter.onAppCreate(application);
	}

	@After
	public void tearDown() {
		transmitter.onAppDestroy();
	}

	@Test
	public void everyBatchSentWithoutNetworkIsKeptInItsOwnRetryFile() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi are marked disconnected, so no network check finds a connection.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// One count per request, since onNetworkInvalid is expected to fire once for each request
		// handled without a network.
		final CountDownLatch cached = new CountDownLatch(20);
		OnPostResult callback = new OnPostResult() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onNetworkInvalid() {
				cached.countDown();
			}
		};
		for (int i = 0; i < 20; i++) {
			transmitter.addRequest(new SimpleRequest("abc", new Record()), callback);
		}
		// The callbacks may come from another thread, so the test waits up to 10 seconds for all
		// twenty.
		assertTrue(cached.await(10, TimeUnit.SECONDS));
		assertEquals(20, new File(cacheDir, "RETRY").list().length);
	}

	@Test
	public void everyDelayedBatchIsKeptInItsOwnDelayFile() {
		for (int i = 0; i < 20; i++) {
			transmitter.addRequest(new DelayRequest("abc", new Record()));
		}
		// There is no wait here, so the twenty DELAY files must exist as soon as the last
		// addRequest returns.
		assertEquals(20, new File(cacheDir, "DELAY").list().length);
	}
}
