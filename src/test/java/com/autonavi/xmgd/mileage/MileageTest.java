package com.autonavi.xmgd.mileage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.autonavi.stubserver.AccountEndpoints;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTest;
import com.autonavi.xmgd.launch.MapCase;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Mileage: the km a logged-in user drives are counted, uploaded and shown on the mileage screen. */
public class MileageTest extends MapCase {
	private static final String PHONE = "13900139000";
	private static final String USERID = "U2000";

	@Before
	public void setUp() throws Exception {
		AccountEndpoints.mileage.clear();
		onlyAccount(PHONE, USERID);
		super.setUp();
	}

	/** The account server knows one account: this phone's, with the password abc123, of this user. */
	public static void onlyAccount(String phone, String userid) {
		AccountEndpoints.accounts.clear();
		AccountEndpoints.Account a = new AccountEndpoints.Account();
		a.username = phone;
		a.pwd = "abc123";
		a.userid = userid;
		AccountEndpoints.accounts.put(a.username, a);
	}

	/** Waits for the mileage server's answer (the manager has no request under way). */
	private void answered() {
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !MileageManager.hasData();
			}
		}, 30));
	}

	/** The km counted on the device and not yet uploaded, for the user. */
	private int notUploaded() {
		int km = 0;
		for (MileageRecord r : new MileageDao().queryByUser(USERID)) {
			km += r.getNotUploadMileage();
		}
		return km;
	}

	/** Logs in from the mileage prompt, as a user without a session does, and leaves the mileage screen. */
	private void logInFromTheMileagePrompt() {
		for (String s : new String[] { "tap:@id/mapview_user", "tap:@id/profile_mileage", "tap:立即参加",
				"type:@id/edit_account=" + PHONE, "type:@id/edit_password=abc123", "tap:@id/btn_login_request" }) {
			host.perform(s);
		}
		assertTrue(String.valueOf(host.top()), host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.top() instanceof MileageActivity;
			}
		}, 30));
		answered();
		host.perform("back");
		host.perform("back");
	}

	@Test
	public void theMileageScreenShowsTheDistanceDrivenWhileLoggedIn() {
		logInFromTheMileagePrompt();
		DrivingRecordTest.northwards(host, 26, false);
		assertEquals(2, notUploaded());
		for (String s : new String[] { "tap:@id/mapview_user", "tap:@id/profile_mileage", "tap:@id/mileage_dialog_joinin" }) {
			host.perform(s);
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MileageActivity);
		answered();
		assertEquals("2", ((TextView) host.find("@id/mileage_today")).getText().toString());
		assertEquals("2", ((TextView) host.find("@id/mileage_total")).getText().toString());
		assertEquals(0, notUploaded());
	}

	@Test
	public void mileageTheServerDidNotTakeStaysOnTheDevice() {
		logInFromTheMileagePrompt();
		DrivingRecordTest.northwards(host, 26, false);
		server.stop();
		for (String s : new String[] { "tap:@id/mapview_user", "tap:@id/profile_mileage", "tap:@id/mileage_dialog_joinin" }) {
			host.perform(s);
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MileageActivity);
		answered();
		assertEquals("0", ((TextView) host.find("@id/mileage_today")).getText().toString());
		assertEquals(2, notUploaded());
	}
}
