package com.autonavi.xmgd.launch;

import java.io.File;
import java.io.IOException;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.navigator.StartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app's tests share: the stand-in server, a device (Host) holding the data folder chosen
 * earlier, and at the end the app's exit and the server stopped. A test that starts otherwise or ends
 * otherwise overrides setUp or tearDown (with its annotation), calling these where it does the same.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected NaviStubServer server;
	protected Host host;
	/** The data folder chosen earlier, or null. */
	protected File data;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		data = dataFolder();
	}

	/** The data folder the device holds: complete, with Beijing's city data; a test of the start may hold another or none. */
	protected File dataFolder() throws IOException {
		return StartTest.dataFolder(host, true);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}
}
