/*
 * Drives the app through a Host against a NaviStubServer to check its searches for newer data. The
 * first start must register a repeating daily alarm aimed at GDReceiver. When that alarm fires
 * with the app not running, it must query the server and post a notification. Older city data
 * found at the start must lead through DataUpdateDialog into DataUpdate and end with a rewritten
 * city file. dataFolder returns null here, so each test prepares its own data folder, and tearDown
 * closes the host rather than calling exit.
 */
package com.autonavi.xmgd.citydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.StartTest;
import com.autonavi.xmgd.receiver.GDReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The data service's checks for newer data: at the start (offered through DataUpdateDialog), and daily by the alarm. */
public class DataUpdateServiceTest extends AppCase {
	/**
	 * Returning null leaves AppCase.setUp with no folder prepared, so each test calls
	 * StartTest.dataFolder itself with the flag it needs (false in the first test, true in the
	 * others).
	 */
	@Override
	protected File dataFolder() {
		return null;
	}

	/**
	 * Replaces AppCase.tearDown and, following AppCase's rule, carries its own annotation; it uses
	 * host.close instead of host.exit.
	 */
	@After
	public void tearDown() {
		host.close();
		server.stop();
	}

	@Test
	public void theStartSchedulesTheDailyDataCheck() throws IOException {
		StartTest.dataFolder(host, false);
		host.launch();
		// The alarm is looked for only after the warning screen has been accepted.
		host.perform("tap:@id/warn_accept");
		AlarmManager am = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		// getNextScheduledAlarm gives the next pending alarm, so null here means the start
		// registered none.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The interval must equal AlarmUtil.ONE_DAY_TIME, making this a repeating alarm rather
		// than a one-shot.
		assertEquals(AlarmUtil.ONE_DAY_TIME, alarm.getIntervalMs());
		// The PendingIntent's saved intent shows what the alarm will deliver: the alarm action,
		// addressed explicitly to GDReceiver.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmUtil.BROADCAST_ACTION_ALARM, fired.getAction());
		assertEquals(GDReceiver.class.getName(), fired.getComponent().getClassName());
	}

	@Test
	public void theAlarmWithTheAppClosedNotifiesOfNewerBaseData() throws IOException {
		// the data folder chosen earlier holds base resources older than the server's
		FileOutputStream out = new FileOutputStream(new File(StartTest.dataFolder(host, true), "navi/res_version"));
		out.write('2');
		out.close();
		// The file holds "2" and the server now reports "3", so the local base resources are the
		// older ones.
		NaviStubServer.BASE_RES_VERSION = "3";
		// the app isn't running: the system starts its process for the alarm (the sandbox keeps the
		// statics of earlier tests: their engine, their server address)
		NaviLogic.destroyInstance();
		ServerUrls.initUrls();
		// An explicit broadcast to GDReceiver with the alarm action, the same intent the alarm's
		// PendingIntent carries.
		host.app.sendBroadcast(new Intent(host.app, GDReceiver.class).setAction(AlarmUtil.BROADCAST_ACTION_ALARM));
		final NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// settleUntil advances the app until the notification with id 14125 exists or the limit of
		// 20 runs out.
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(nm).getNotification(14125) != null;
			}
		}, 20));
		assertEquals(host.app.getString(R.string.str_citydata_alarm_title),
				shadowOf(shadowOf(nm).getNotification(14125)).getContentTitle().toString());
		// requests holds "METHOD path" strings; the message prints all of them if the update query
		// is missing.
		assertTrue(server.requests.toString(), server.requests.contains("POST /nis/dataupdate"));
		// An empty activity stack shows the alarm posted its notification without opening any
		// screen.
		assertTrue(host.stack.isEmpty());
	}

	@Test
	public void newerCityDataFoundAtTheStartIsOfferedAndUpdated() throws IOException {
		// Beijing's data is older than the server's; the app's process is new (the sandbox keeps the
		// cities found by earlier tests)
		File dir = StartTest.dataFolder(host, true);
		File city = new File(dir, "data/chn/beijing");
		city.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(city, "beijing.dat"));
		out.write("110000\tbeijing\t1.0.0.9".getBytes("UTF-8"));
		out.close();
		GlobalCity.onDestroy();
		host.launch();
		host.perform("tap:@id/warn_accept");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.top() instanceof DataUpdateDialog;
			}
		}, 20));
		// The dialog's button is found by its text; the next assertion checks that it opened
		// DataUpdate.
		host.perform("tap:立即更新");
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataUpdate);
		host.perform("tap:确定");
		final File data = new File(city, "beijing.dat");
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws IOException {
				// The file is re-read on every check, and the test passes once its content ends
				// with the newer version.
				return new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8").endsWith("1.0.0.10");
			}
		}, 20));
	}
}
