/*
 * Checks that the Utils network helpers report no connection when the only network of the asked
 * type is available but disconnected.
 */
package com.autonavi.datacollection;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The data collection helpers: the network checks. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Registers the network on the shadow ConnectivityManager of the shared test application.
	 */
	private static void setNetwork(int type) {
		Application application = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are detailed state, type, subtype 0, available true and state
		// DISCONNECTED, so the helpers must judge by the connected state, not by availability.
		shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void wifiSwitchedOnButJoinedToNoAccessPointIsNotConnected() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertFalse(Utils.isWifiConnected(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void mobileDataOnStandbyIsNotConnected() {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertFalse(Utils.isMobileConnected(RuntimeEnvironment.getApplication()));
	}
}
