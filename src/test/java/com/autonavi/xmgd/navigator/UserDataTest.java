package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's user data (after the old start, by an explicit intent) against the old server. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() {
		server = NaviStubServer.start();
		host = new Host();
		Intent start = new Intent();
		start.setClassName(host.app.getPackageName(), Start.class.getName());
		host.startActivity(start, null, -1);
		host.settle(5);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	/** Opens the screen and waits for the server's user data (the progress dialog gone). */
	private void open() {
		host.perform("intent:" + UserData.class.getName());
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.dialog() == null;
			}
		}, 30));
	}

	@Test
	public void theDataSentIsKeptAndGivenBack() {
		open();
		host.perform("type:@id/user_name=张三");
		host.perform("type:@id/user_password=abc123");
		host.perform("tap:" + host.app.getString(R.string.text_modify));
		assertTrue(host.texts().toString(), host.settleUntilShown(host.app.getString(R.string.dialog_message_modifysucess), 30));
		host.perform("tap:" + host.app.getString(R.string.alert_dialog_ok));
		host.perform("back");
		open();
		assertTrue(host.texts().toString(), host.texts().contains("张三") && host.texts().contains("abc123"));
	}
}
