package com.autonavi.xmgd.mileage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.autonavi.stubserver.AccountEndpoints;
import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.StartTest;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mileage: the km a logged-in user drives are counted, uploaded and shown on the mileage screen. */
@RunWith(RobolectricTestRunner.class)
public class MileageTest {
	private static final String PHONE = "13900139000";
	private static final String USERID = "U2000";
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		AccountEndpoints.accounts.clear();
		AccountEndpoints.mileage.clear();
		AccountEndpoints.Account a = new AccountEndpoints.Account();
		a.username = PHONE;
		a.pwd = "abc123";
		a.userid = USERID;
		AccountEndpoints.accounts.put(a.username, a);
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	/** GPS fixes every 10 s, 100 m apart northwards. */
	private void drive(int fixes) {
		LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
		long t = System.currentTimeMillis();
		for (int i = 0; i < fixes; i++) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(39.9 + i * 0.0009);
			l.setLongitude(116.39);
			l.setSpeed(10f);
			l.setTime(t + i * 10000L);
			l.setAccuracy(5);
			shadowOf(lm).simulateLocation(l);
			host.settle(0.2);
		}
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
		drive(26);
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
		drive(26);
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
