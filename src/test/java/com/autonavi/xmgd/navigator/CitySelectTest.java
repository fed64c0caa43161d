package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.PoiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intermediate version's city choice, opened from the map by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说");
		}
		host.perform("intent:" + CitySelect.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof CitySelect);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	@Test
	public void aCityFoundByItsNameBecomesTheSearchArea() {
		assertTrue(host.texts().toString(), host.texts().contains("广东省"));
		assertTrue(host.texts().contains("北京市"));
		Activity select = host.top();
		host.perform("type:@id/city_input_text=广州");
		assertFalse(host.texts().toString(), host.texts().contains("北京市"));
		host.perform("tap:广州市");
		assertFalse(String.valueOf(host.top()), host.top() instanceof CitySelect);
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
