package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.launch.AppCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/** The old version's start (navigator.Start, by an explicit intent) up to its registration check. */
public class RegisterTest extends AppCase {
	@Override
	protected File dataFolder() throws IOException {
		return oldDataFolder();
	}

	/** The old version's data folder on the device's storage, with its base resources and map data. */
	public static File oldDataFolder() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "autonavidata50");
		Global.NAVIDATA = dir.getPath() + "/";
		for (String d : new String[] { ".ImageOnSDCard22/WVGA", "mapdata/dbdata/china", "mapdata/dbdata/idx" }) {
			new File(dir, d).mkdirs();
		}
		for (String f : new String[] { "Resource5.irf", "stht_gbk_unicode.stc", "Theme50.dat", "yaho" }) {
			new FileOutputStream(new File(dir, f)).close();
		}
		return dir;
	}

	@Test
	public void oldStartWithDataStopsAtTheRefusedRegistration() {
		host.start(Start.class.getName(), 5);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Register);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.register_imei_err)));
		assertFalse(host.started.toString(), host.started.contains(Warn.class.getName()));
	}
}
