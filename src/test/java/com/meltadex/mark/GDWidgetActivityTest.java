package com.meltadex.mark;

import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The old version's widget screen, by an explicit intent after the old start. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the widgets' numbers go on from an earlier test's in this process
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

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the run's device: no button holds the focus, the centre key reaches the screen
	public void relayoutKeepsTheToolBarAboveTheWidgets() {
		host.start(Start.class.getName(), 5);
		host.start(GDWidgetActivity.class.getName(), 2);
		host.perform("key:23"); // the centre key lays the widgets out again
		ViewGroup root = (ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
		View front = root.getChildAt(root.getChildCount() - 1);
		assertTrue(String.valueOf(front), front instanceof ToolBar);
	}
}
