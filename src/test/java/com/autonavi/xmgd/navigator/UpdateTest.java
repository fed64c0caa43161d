package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.autonavi.stubserver.OldEndpoints;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.launch.EndlessFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The old version's software update (after the old start, by an explicit intent) against the old server. */
public class UpdateTest extends AppCase {
	@Override
	protected File dataFolder() throws IOException {
		return RegisterTest.oldDataFolder();
	}

	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.start(Start.class.getName(), 5);
	}

	@After
	public void tearDown() {
		OldEndpoints.VERSION = null;
		host.close(); // the update screen closes, so its listener id is free for the next test's screen
		super.tearDown();
	}

	private boolean shows(final String text) {
		return host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.texts().toString().contains(text);
			}
		}, 30);
	}

	@Test
	public void aNewerVersionIsShownAndItsPackageDownloaded() {
		OldEndpoints.VERSION = "8.0.0.1";
		host.startActivity(new Intent().setClassName(host.app.getPackageName(), Update.class.getName()), null, -1);
		assertTrue(host.texts().toString(), shows("软件版本：8.0.0.1"));
		host.perform("tap:@id/button_update");
		// the package comes, and the app refuses it: it isn't signed as the installed app
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 30));
		assertTrue(server.requests.toString(), server.requests.contains("GET /navisoftware/download/101.031/8.0.0.1.apk"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(host.app.getString(R.string.update_servererror)));
		assertFalse(host.app.getFileStreamPath("new.apk").exists());
		// tapped again when the server no longer has the package: the failed download isn't offered
		OldEndpoints.VERSION = "8.0.0.2";
		host.perform("tap:@id/button_update");
		final Button button = (Button) host.find("@id/button_update");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !button.getText().toString().equals(host.app.getString(R.string.update_cancel));
			}
		}, 30);
		assertEquals(host.app.getString(R.string.update_softupdate), button.getText().toString());
	}

	@Test
	public void aCancelledDownloadStopsReading() throws Exception {
		OldEndpoints.VERSION = "8.0.0.1";
		host.startActivity(new Intent().setClassName(host.app.getPackageName(), Update.class.getName()), null, -1);
		assertTrue(host.texts().toString(), shows("软件版本：8.0.0.1"));
		EndlessFile file = new EndlessFile();
		try {
			Field address = Update.class.getDeclaredField("mApkAddr"); // the package now comes from a slow server
			address.setAccessible(true);
			address.set(host.top(), file.url);
			host.perform("tap:@id/button_update");
			assertTrue(file.reading(host));
			host.perform("tap:@id/button_update"); // cancel
			assertTrue(file.hangUp(host));
		} finally {
			file.stop();
		}
	}
}
