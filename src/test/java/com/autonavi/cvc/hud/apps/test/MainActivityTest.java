/*
 * Robolectric tests of the test app's launcher activity, driven through the Host harness. One test
 * taps every button and compares the broadcasts sent; the other launches with screen extras and
 * checks the orientation and the saved screen preferences.
 */
package com.autonavi.cvc.hud.apps.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.launch.HudTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The HUD link test app, the second program: its launcher screen and its buttons. */
@RunWith(HudTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachButtonSendsItsMessageToTheDisplayAudioUnit() {
		Host host = new Host();
		assertTrue(String.valueOf(host.launch()), host.top() instanceof MainActivity);
		// There are six taps but only five expected broadcasts, so one of these buttons adds
		// nothing to the list; every broadcast carries the app's package name.
		for (String button : new String[] { "启动应用", "退出应用", "异常退出", "开始导航/音频", "结束导航/音频", "DA升级" }) {
			host.perform("tap:" + button);
		}
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
			sent.add(i.getAction() + " " + i.getStringExtra("package_name"));
		}
		assertEquals("[com.autonavi.cvc.hud.AppStart com.autonavi.cvc.hud.apps, "
				+ "com.autonavi.cvc.hud.AppQuit com.autonavi.cvc.hud.apps, "
				+ "com.autonavi.cvc.hud.NaviStart com.autonavi.cvc.hud.apps, "
				+ "com.autonavi.cvc.hud.NaviEnd com.autonavi.cvc.hud.apps, "
				+ "com.autonavi.cvc.hud.DADown com.autonavi.cvc.hud.apps]", sent.toString());
		// The version extras are checked on the first broadcast only.
		assertEquals("1.0", shadowOf(host.app).getBroadcastIntents().get(0).getStringExtra("version_name"));
		assertEquals("1", shadowOf(host.app).getBroadcastIntents().get(0).getStringExtra("version_code"));
	}

	@Test
	public void theUnitsLaunchExtrasSetTheOrientationAndAreSavedWithTheScreenSize() {
		Host host = new Host();
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		// Screen value 2 is expected to give portrait, and screenX 800 is saved as given.
		launch.putExtra("screen", 2);
		launch.putExtra("screenX", 800);
		host.startActivity(launch, null, -1);
		host.settle(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.top().getRequestedOrientation());
		SharedPreferences saved = host.app.getSharedPreferences("carScreen", Context.MODE_PRIVATE);
		assertEquals(800, saved.getInt("screenX", 0));
		// No screenY extra is passed, so the 768 comes from the activity, not the intent.
		assertEquals(768, saved.getInt("screenY", 0));
		assertTrue(saved.getBoolean("screenStream", false));
	}
}
