/*
 * Sends a COMMAND intent to a process where no screen runs. A NAVI extra of CLOSE_VOICE, padded
 * with spaces, leaves the stack empty after one start. SHOW_HELP on the same intent brings up Warn
 * as a normal start does.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.xmgd.launch.AppCase;

import org.junit.Test;

/** Another app's COMMAND to the entry (Nothing) while the app is not running (a new process). */
public class NothingCommandTest extends AppCase {
	@Test
	public void aMapCommandEndsAtOnceButAnUnknownOneStartsTheAppAsAnyOtherIntent() {
		Intent command = new Intent("com.autonavi.xmgd.action.COMMAND");
		command.putExtra("NAVI", " CLOSE_VOICE ");
		host.startActivity(command, null, -1);
		host.settle(2);
		assertTrue(String.valueOf(host.activities()), host.stack.isEmpty());
		// Exactly one activity was started and none stays, so the entry finished itself.
		assertEquals(1, host.started.size());
		command.putExtra("NAVI", "SHOW_HELP");
		host.startActivity(command, null, -1);
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Warn);
	}
}
