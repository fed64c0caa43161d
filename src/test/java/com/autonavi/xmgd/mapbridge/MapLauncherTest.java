/*
 * Checks the update screen's try-it-now path when the maker's map app is absent. A newer offered
 * version brings up the update screen; the test confirms its prompts and expects the not-found and
 * installing toasts, with no intent aimed at that package.
 */
package com.autonavi.xmgd.mapbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.update.SoftUpdate;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Opening the maker's separate map app, which this device doesn't have. */
public class MapLauncherTest extends AppCase {
	@After
	public void tearDown() {
		host.close();
		server.stop();
		// Restores the offered version shared by all tests, since the test raises it.
		NaviStubServer.APK_VERSION = 70;
	}

	@Test
	public void tryingTheMapAppWhileItIsNotInstalledLooksForItsPackage() {
		// the update screen's "try it now", reached from the start with a newer version offered
		NaviStubServer.APK_VERSION = 71;
		// The version is raised before launch so the start-up update check sees it.
		host.launch();
		host.perform("tap:@id/warn_accept");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.top() instanceof SoftUpdate;
			}
		}, 20));
		assertTrue(host.settleUntilShown("立即更新", 20));
		host.perform("tap:立即更新");
		assertTrue(host.settleUntilShown("确定", 20));
		host.perform("tap:确定");
		final String notFound = host.app.getString(R.string.minimap_apk_not_found);
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(notFound);
			}
		}, 30));
		assertTrue(ShadowToast.showedToast(host.app.getString(R.string.minimap_installing)));
		// No intent sent outside the app may target the map app's package.
		for (Intent i : host.outside) {
			assertFalse(String.valueOf(i), "com.autonavi.minimap".equals(i.getPackage()));
		}
	}
}
