/*
 * Checks that the splash's version check offers a newer version, downloads it and hands it to the
 * installer. The test raises the stub server's static APK_VERSION before launch; after the warning
 * is accepted, the update screen must show the new version's number. Tapping the update button
 * must lead to one outside intent that asks to view the downloaded file as a package archive, with
 * contents equal to the server's APK bytes. tearDown sets the version back to 70, so later tests
 * see no update.
 */
package com.autonavi.xmgd.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.CitydataEndpoints;
import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.AppCase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/** The software update offered by the splash's version check. */
public class SoftUpdateTest extends AppCase {
	@After
	public void tearDown() {
		host.close();
		server.stop();
		NaviStubServer.APK_VERSION = 70;
	}

	/**
	 * Builds a settle condition that holds once the screen on top is of the given class.
	 */
	private Callable<Boolean> top(final Class<?> screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(host.top());
			}
		};
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// Set before launch, because the version is checked while the splash runs.
		NaviStubServer.APK_VERSION = 71;
		host.launch();
		host.perform("tap:@id/warn_accept");
		assertTrue(String.valueOf(host.top()), host.settleUntil(top(SoftUpdate.class), 20));
		assertTrue(host.texts().toString(), host.texts().contains("新版本 71"));
		host.perform("tap:立即更新");
		// The download is expected under the app's files folder at this path.
		final File apk = new File(host.app.getFilesDir(), "plugindownload/autonavi.apk");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits, with a limit of 20, until an intent has been sent outside the app.
				return !host.outside.isEmpty();
			}
		}, 20));
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The file's bytes must match the APK the stub server sends in full.
		assertTrue(Arrays.equals(CitydataEndpoints.apk(), Files.readAllBytes(apk.toPath())));
	}
}
