package com.autonavi.xmgd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.StartTest;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The broadcasts other apps and the system send the navigator (GDReceiver). */
@RunWith(RobolectricTestRunner.class)
public class GDReceiverTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	private void startTheMap() {
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	private void send(Intent intent) {
		host.app.sendBroadcast(intent);
		host.settle(1);
	}

	private static Intent command(String value) {
		Intent intent = new Intent("com.autonavi.xmgd.navigator.broadcast.COMMAND");
		intent.putExtra("NAVI", value);
		return intent;
	}

	private static int speaker() {
		return NaviSettings.getInstance().getSetting(NaviSettings.speakerMode);
	}

	@Test
	public void commandsTurnTheVoiceOffAndOnAndAnUnknownOneIsIgnored() {
		startTheMap();
		send(command("CLOSE_VOICE"));
		assertEquals(0, speaker());
		assertEquals(host.app.getString(R.string.CloseVoice), ShadowToast.getTextOfLatestToast());
		send(command("OPEN_VOICE"));
		assertEquals(1, speaker());
		assertEquals(host.app.getString(R.string.OpenVoice), ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		send(command("OPEN_RADIO"));
		assertEquals(1, speaker());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void anUnmountedStorageIsReportedOnceWhileTheNavigatorRuns() {
		startTheMap();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = host.top().getComponentName(); // as the device lists the app's task
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
		int toasts = ShadowToast.shownToastCount();
		new GDReceiver().onReceive(host.app, unmounted); // as the system hands its storage broadcast on
		assertEquals(host.app.getString(R.string.StorageChangeWarnning), ShadowToast.getTextOfLatestToast());
		new GDReceiver().onReceive(host.app, unmounted);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
