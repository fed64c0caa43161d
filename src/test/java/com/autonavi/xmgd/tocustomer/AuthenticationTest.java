/*
 * Opens the licence screen directly and checks that the stub licence server refuses both a trial
 * and a serial number, and what the app keeps afterwards. setUp points Global.NAVIDATA at one
 * temporary folder shared by all tests in the run and empties its map data subfolder, so no
 * licence copy from an earlier test is found. It then starts the stub server and the screen and
 * clears the static list of request bodies the server received. Tests read the visible texts
 * through host.texts, the requests through OldEndpoints.received, and the kept licence state
 * through ValidateHandler.checkValidate.
 */
package com.autonavi.xmgd.tocustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.OldEndpoints;
import com.autonavi.xmgd.dataupdate.DataCheck;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's licence screen (by an explicit intent): the licence server refuses trial and serial number. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
	/** The data folder of this run: the licence keeps a copy in its map data folder, fixed when first read. */
	private static File data;
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws IOException {
		// The folder is created only on the first test, because the static field outlives each
		// test and the licence fixes its folder when it is first read.
		if (data == null) {
			data = Files.createTempDirectory("old-licence").toFile();
		}
		Global.NAVIDATA = data.getPath() + "/";
		File[] kept = new File(data, Global.MAPDATA).listFiles();
		// listFiles gives null while the subfolder does not exist yet (the first run), and the
		// loop then deletes nothing.
		for (int k = 0; kept != null && k < kept.length; k++) {
			kept[k].delete();
		}
		server = NaviStubServer.start();
		host = new Host();
		// Cleared before the screen starts, so the request counts below cover only this test.
		OldEndpoints.received.clear();
		host.start(Authentication.class.getName(), 1);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	private void waitForDialog(final String message) {
		// Polls the screen's texts with a limit of 30 and ignores the result; the assertion that
		// follows reports the failure together with the texts shown.
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.texts().contains(message);
			}
		}, 30);
	}

	@Test
	public void theTrialIsRefusedAndKeptAsEnded() {
		assertTrue(host.texts().toString(), host.texts().contains("授权信息：欢迎使用"));
		host.perform("tap:试用");
		waitForDialog(host.app.getString(R.string.trialExpired));
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.trialExpired)));
		// Exactly one request is sent for the trial.
		assertEquals(1, OldEndpoints.received.size());
		host.perform("tap:" + host.app.getString(android.R.string.ok));
		assertTrue(host.texts().toString(), host.texts().contains("继续试用"));
		// the ended trial is kept: the next start of the screen finds it expired
		assertEquals(-1, ValidateHandler.checkValidate(host.app));
	}

	@Test
	public void aSerialNumberIsCheckedForLengthThenRefusedByTheServer() {
		host.perform("tap:激活");
		// A three-character serial is stopped on the device: no request reaches the server.
		host.perform("type:@id/inputSerialNumber=abc");
		host.perform("tap:@id/ok");
		assertTrue(OldEndpoints.received.isEmpty());
		// A 24-character serial is sent, and it reaches the server in upper case, as the check on
		// the request body below shows.
		host.perform("type:@id/inputSerialNumber=abcd1234abcd1234abcd1234");
		host.perform("tap:@id/ok");
		waitForDialog(host.app.getString(R.string.activeIllegalSn));
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.activeIllegalSn)));
		assertTrue(OldEndpoints.received.get(0), OldEndpoints.received.get(0).contains("<sequenceid>ABCD1234ABCD1234ABCD1234</sequenceid>"));
		// After a refused serial the kept state reads 0, not the -1 left by an ended trial.
		assertEquals(0, ValidateHandler.checkValidate(host.app));
		assertTrue(String.valueOf(host.top()), host.top() instanceof Authentication);
		// The refused screen stays on top and the data check screen is never started.
		assertTrue(host.started.toString(), !host.started.contains(DataCheck.class.getName()));
	}
}
