/*
 * Runs the old start screen, then opens the position message screen with a place passed as an
 * intent extra and checks the SMS it sends. Tapping send with no number sends nothing. After a
 * number is typed, the shadowed SmsManager holds one message to that number, a toast confirms it,
 * and the position message service lists the message as sent.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old version's position message screen (by an explicit intent after the old start): sending a place by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PosSmsSendTest {
	private final Host host = new Host();

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void sendsThePlaceToTheTypedNumberOnlyWhenANumberIsGiven() {
		// The start screen is run first, with five settle rounds, before the message screen is
		// opened.
		host.start(Start.class.getName(), 5); // the old version's start first
		Intent intent = new Intent().setClassName(host.app.getPackageName(), PosSmsSend.class.getName());
		intent.putExtra(PosSmsSend.INTENTKEY_POSPOI, new PosSMSPOI("天安门", 116397128, 39916527));
		// The screen is started with the place extra attached, then given one settle round to
		// show.
		host.startActivity(intent, null, -1);
		host.settle(1);
		assertTrue(host.texts().toString(), host.texts().contains("发送位置短信"));
		// With the number field empty, tapping send must leave the SMS shadow without any sent
		// message.
		host.perform("tap:@id/possms_send");
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		host.perform("type:@id/number_sendpossms=13800138000");
		host.perform("tap:@id/possms_send");
		assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The text is a fixed prefix, the place's name and its two coordinates, joined by commas.
		assertEquals("(autonavi)天安门,116397128,39916527", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("位置短信已发送", ShadowToast.getTextOfLatestToast());
		// The same service instance records the message; its first entry carries the sent flag.
		PositionSmsManager sent = PositionSmsManager.getService(host.app);
		assertEquals(PositionSmsManager.FLAG_SEND, sent.getPosSMSList().get(0).getType());
	}
}
