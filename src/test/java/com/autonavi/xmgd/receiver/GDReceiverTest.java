/*
 * Tests GDReceiver through command broadcasts and a storage broadcast. Commands carry the COMMAND
 * action with a "NAVI" extra, and the tests check the resulting speakerMode setting and toasts.
 * The unmount test hands the receiver a task list that shows the navigator in front and counts the
 * toasts it shows.
 */
package com.autonavi.xmgd.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The broadcasts other apps and the system send the navigator (GDReceiver). */
public class GDReceiverTest extends AppCase {
	private void send(Intent intent) {
		host.app.sendBroadcast(intent);
		// The broadcast is delivered asynchronously, so settling lets the receiver run before the
		// test asserts.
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
		host.toTheMap();
		send(command("CLOSE_VOICE"));
		// CLOSE_VOICE sets speakerMode to 0 and OPEN_VOICE sets it back to 1, each with its own
		// toast.
		assertEquals(0, speaker());
		assertEquals(host.app.getString(R.string.CloseVoice), ShadowToast.getTextOfLatestToast());
		send(command("OPEN_VOICE"));
		assertEquals(1, speaker());
		assertEquals(host.app.getString(R.string.OpenVoice), ShadowToast.getTextOfLatestToast());
		// The toast count taken before the unknown OPEN_RADIO command must be unchanged
		// afterwards, and speakerMode must still be 1, which shows the command was ignored.
		int toasts = ShadowToast.shownToastCount();
		send(command("OPEN_RADIO"));
		assertEquals(1, speaker());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void anUnmountedStorageIsReportedOnceWhileTheNavigatorRuns() {
		host.toTheMap();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The shadowed ActivityManager reports one task whose top activity is the map, so the
		// receiver sees the navigator as running.
		task.topActivity = host.top().getComponentName(); // as the device lists the app's task
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
		int toasts = ShadowToast.shownToastCount();
		// onReceive is called directly, so no delivery or settling is needed before the toast
		// check.
		new GDReceiver().onReceive(host.app, unmounted); // as the system hands its storage broadcast on
		assertEquals(host.app.getString(R.string.StorageChangeWarnning), ShadowToast.getTextOfLatestToast());
		new GDReceiver().onReceive(host.app, unmounted);
		// The same intent a second time adds no toast, so the count has grown by one in all.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
