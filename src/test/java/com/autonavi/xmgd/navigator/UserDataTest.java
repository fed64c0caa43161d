package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.AppCase;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** The old version's user data (after the old start, by an explicit intent) against the old server. */
public class UserDataTest extends AppCase {
	@Override
	protected File dataFolder() {
		return null;
	}

	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.start(Start.class.getName(), 5);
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
