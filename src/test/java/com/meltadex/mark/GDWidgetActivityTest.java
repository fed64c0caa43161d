package com.meltadex.mark;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's widget screen, by an explicit intent after the old start. */
@RunWith(RobolectricTestRunner.class)
public class GDWidgetActivityTest {
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		host.startActivity(new Intent().setClassName(host.app.getPackageName(), Start.class.getName()), null, -1);
		host.settle(5);
	}

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void opensWithItsWidgetsAndTheirToolBar() {
		host.startActivity(new Intent().setClassName(host.app.getPackageName(), GDWidgetActivity.class.getName()), null, -1);
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof GDWidgetActivity);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("1", "2", "X")));
	}
}
