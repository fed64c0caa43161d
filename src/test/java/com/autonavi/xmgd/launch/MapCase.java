package com.autonavi.xmgd.launch;

import org.junit.Before;

/** An AppCase whose tests begin on the map: the app started as a user starts it (Host.toTheMap). */
public abstract class MapCase extends AppCase {
	@Before
	@Override
	public void setUp() throws Exception {
		super.setUp();
		host.toTheMap();
	}
}
