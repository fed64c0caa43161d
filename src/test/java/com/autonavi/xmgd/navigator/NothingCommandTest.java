package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app's COMMAND to the entry (Nothing) while the app is not running (a new process). */
@RunWith(RobolectricTestRunner.class)
public class NothingCommandTest {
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
		server.stop();
	}

	@Test
	public void aMapCommandEndsAtOnceButAnUnknownOneStartsTheAppAsAnyOtherIntent() {
		Intent command = new Intent("com.autonavi.xmgd.action.COMMAND");
		command.putExtra("NAVI", " CLOSE_VOICE ");
		host.startActivity(command, null, -1);
		host.settle(2);
		assertTrue(String.valueOf(host.activities()), host.stack.isEmpty());
		assertEquals(1, host.started.size());
		command.putExtra("NAVI", "SHOW_HELP");
		host.startActivity(command, null, -1);
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Warn);
	}
}
