package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.autonavi.xmgd.global.Global;

import java.io.File;
import java.io.FileOutputStream;

import com.autonavi.xmgd.launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's start (navigator.Start, by an explicit intent) up to its registration check. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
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
	}

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void oldStartWithDataStopsAtTheRefusedRegistration() {
		Intent intent = new Intent();
		intent.setClassName(host.app.getPackageName(), Start.class.getName());
		host.startActivity(intent, null, -1);
		host.settle(5);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Register);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.register_imei_err)));
		assertFalse(host.started.toString(), host.started.contains(Warn.class.getName()));
	}
}
