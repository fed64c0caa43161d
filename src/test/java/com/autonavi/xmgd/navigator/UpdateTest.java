package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.OldEndpoints;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.launch.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old version's software update (after the old start, by an explicit intent) against the old server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		// the old version's data folder on the device's storage, with its base resources and map data
		File dir = new File(Environment.getExternalStorageDirectory(), "autonavidata50");
		Global.NAVIDATA = dir.getPath() + "/";
		for (String d : new String[] { ".ImageOnSDCard22/WVGA", "mapdata/dbdata/china", "mapdata/dbdata/idx" }) {
			new File(dir, d).mkdirs();
		}
		for (String f : new String[] { "Resource5.irf", "stht_gbk_unicode.stc", "Theme50.dat", "yaho" }) {
			new FileOutputStream(new File(dir, f)).close();
		}
		Intent start = new Intent();
		start.setClassName(host.app.getPackageName(), Start.class.getName());
		host.startActivity(start, null, -1);
		host.settle(5);
	}

	@After
	public void tearDown() {
		OldEndpoints.VERSION = null;
		host.exit();
		server.stop();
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
		assertFalse(new File(Global.NAVIDATA + "new.apk").exists());
	}
}
