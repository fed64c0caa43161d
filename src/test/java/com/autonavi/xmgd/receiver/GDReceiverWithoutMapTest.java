package com.autonavi.xmgd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.StartTest;
import com.autonavi.xmgd.navigator.Warn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The broadcasts to the navigator (GDReceiver) while its map has not run in this process. */
@RunWith(RobolectricTestRunner.class)
public class GDReceiverWithoutMapTest {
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

	private void send(Intent intent) {
		host.app.sendBroadcast(intent);
		host.settle(1);
	}

	@Test
	public void aCommandWithoutTheMapOnlySaysTheMapIsNotOpen() {
		Intent command = new Intent("com.autonavi.xmgd.navigator.broadcast.COMMAND");
		command.putExtra("NAVI", "CLOSE_VOICE");
		send(command);
		assertEquals(host.app.getString(R.string.MapIsNotOpend), ShadowToast.getTextOfLatestToast());
		assertTrue(host.started.isEmpty());
	}

	@Test
	public void aRestartWithoutTheMapStartsTheAppAfresh() {
		send(new Intent("com.plugin.action.restart_app"));
		assertTrue(String.valueOf(host.top()), host.top() instanceof Warn);
	}
}
