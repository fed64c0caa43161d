package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.MapCase;

import org.junit.Test;

/** The point's detail page, opened over the map (by an explicit intent). */
public class PoiDeepInfoTest extends MapCase {
	@Test
	public void theRoadRowNamesTheRoadAtTheMapsMiddle() {
		host.perform("intent:" + PoiDeepInfo.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof PoiDeepInfo);
		assertTrue(host.texts().toString(), host.texts().contains("东长安街 附近"));
	}
}
