package com.meltadex.mark;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's widget screen, by an explicit intent after the old start. */
@RunWith(RobolectricTestRunner.class)
public class GDWidgetActivityTest {
	private final Host host = new Host();

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void opensWithItsWidgetsAndTheirToolBar() {
		host.start(Start.class.getName(), 5); // the old version's start first
		host.start(GDWidgetActivity.class.getName(), 2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof GDWidgetActivity);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("1", "2", "X")));
	}
}
