/*
 * Sends broadcasts to the app before any map screen has opened and checks the receiver's two
 * outcomes. A navigation command only raises the "map is not open" toast and starts no activity,
 * while a restart broadcast brings the app up on its warning screen.
 */
package com.autonavi.xmgd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Warn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The broadcasts to the navigator (GDReceiver) while its map has not run in this process. */
public class GDReceiverWithoutMapTest extends AppCase {
	/**
	 * Settling for one second lets the receiver run, along with any toast or activity it starts,
	 * before the asserts read them.
	 */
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
