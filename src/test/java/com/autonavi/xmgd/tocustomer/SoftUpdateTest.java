/*
 * Opens the update notice screen directly and checks that it shows the app's name and the update
 * action's text.
 */
package com.autonavi.xmgd.tocustomer;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's software update notice (by an explicit intent). */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own Host.
	 */
	private final Host host = new Host();

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void opensWithItsTitleAndAction() {
		host.start(SoftUpdate.class.getName(), 1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof SoftUpdate);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.app_name)));
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.update)));
	}
}
