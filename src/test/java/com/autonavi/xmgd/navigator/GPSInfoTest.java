package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xmgd.launch.MapCase;

import org.junit.Test;

/** The GPS state, opened from the map's north arrow. */
public class GPSInfoTest extends MapCase {
	@Test
	public void theNorthArrowShowsTheLastFix() {
		// A receiver that gives fixes each second counts as located from its second fix.
		host.perform("gps:116.397,39.908");
		host.perform("gps:116.398,39.908");
		host.perform("tap:@id/map_compass");
		assertTrue(String.valueOf(host.top()), host.top() instanceof GPSInfo);
		Bundle bundle = host.top().getIntent().getBundleExtra("bundle");
		GGpsInfo info = (GGpsInfo) bundle.getSerializable("info");
		assertNotNull(info);
		assertEquals(1, info.nValid);
	}
}
