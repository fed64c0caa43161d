/*
 * Opens the personal page from the map's user button and, for each entry, taps it by view id,
 * checks that the expected page class is on top, leaves that page by the given action and checks
 * the personal page is back. A final back must return to the map view.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.drivingrecord.DrivingRecordActivity;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.mileage.MileageDialog;
import com.autonavi.xmgd.skin.NaviSkin;
import com.autonavi.xmgd.user.GDAccount;

import org.junit.Test;

/** The personal page, opened by the map's user button: each entry opens its page and comes back. */
public class ProfileActivityTest extends MapCase {
	/**
	 * The leaving action is a host action string, because the mileage dialog is closed by a tap on
	 * its close button instead of back.
	 */
	private void opensAndComesBack(String entry, Class<?> page, String back) {
		host.perform("tap:@id/" + entry);
		assertTrue(entry + ": " + host.top(), page.isInstance(host.top()));
		host.perform(back);
		assertTrue(entry + " back: " + host.top(), host.top() instanceof ProfileActivity);
	}

	@Test
	public void eachEntryOpensItsPageAndBackReturnsHereThenToTheMap() {
		host.perform("tap:@id/mapview_user");
		assertTrue(String.valueOf(host.top()), host.top() instanceof ProfileActivity);
		opensAndComesBack("profile_account", GDAccount.class, "back");
		opensAndComesBack("profile_skin", NaviSkin.class, "back");
		opensAndComesBack("profile_mileage", MileageDialog.class, "tap:@id/mileage_dialog_close");
		opensAndComesBack("profile_driving_record", DrivingRecordActivity.class, "back");
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}
}
