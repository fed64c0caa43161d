/*
 * Opens the city choice over the map in setUp, then each test picks a city, either after narrowing
 * the list by typing a name or straight from its row, and checks both the result the screen hands
 * back and the search area the shared PoiManager now holds.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.PoiManager;

import org.junit.Before;
import org.junit.Test;

/** The intermediate version's city choice, opened from the map by an explicit intent. */
public class CitySelectTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("intent:" + CitySelect.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof CitySelect);
	}

	@Test
	public void aCityFoundByItsNameBecomesTheSearchArea() {
		assertTrue(host.texts().toString(), host.texts().contains("广东省"));
		assertTrue(host.texts().contains("北京市"));
		Activity select = host.top();
		host.perform("type:@id/city_input_text=广州");
		// Typing 广州 narrows the list so the 北京市 row no longer shows; the tap below then finds the
		// city row by its text.
		assertFalse(host.texts().toString(), host.texts().contains("北京市"));
		host.perform("tap:广州市");
		assertFalse(String.valueOf(host.top()), host.top() instanceof CitySelect);
		// The result is read from the activity captured before the tap, since host.top() is
		// another screen once it has finished.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(440100, shadowOf(select).getResultIntent().getIntExtra("AdminCode", -1));
		assertEquals(440100, PoiManager.getInstance().getCurrentAdcode());
	}

	@Test
	public void aMunicipalityIsChosenByItsOwnRow() {
		Activity select = host.top();
		host.perform("tap:北京市");
		assertFalse(String.valueOf(host.top()), host.top() instanceof CitySelect);
		assertEquals(110000, shadowOf(select).getResultIntent().getIntExtra("AdminCode", -1));
		assertEquals(110000, PoiManager.getInstance().getCurrentAdcode());
	}
}
