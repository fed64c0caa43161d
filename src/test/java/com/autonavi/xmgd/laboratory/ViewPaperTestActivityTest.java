/*
 * Runs ViewPaperTestActivity on a bare Host, without AppCase or a server. The screen must hold
 * five pages and show the first page's text. Its previous button must step the pager back one page
 * at a time and be disabled on page 0.
 */
package com.autonavi.xmgd.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's paged test screen (by an explicit intent): its pages and its "previous" button. */
@RunWith(RobolectricTestRunner.class)
public class ViewPaperTestActivityTest {
	/**
	 * No server is started here, so tearDown only exits the host.
	 */
	private final Host host = new Host();

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void showsItsPagesAndGoesBackAPage() {
		host.start(ViewPaperTestActivity.class.getName(), 1);
		ViewPaperTestActivity screen = (ViewPaperTestActivity) host.top();
		assertEquals(5, screen.viewPager.getAdapter().getCount());
		assertTrue(host.texts().toString(), host.texts().contains("第0条"));
		// A view with the literal id 39 must exist in the screen.
		assertTrue(screen.findViewById(39) != null);
		screen.viewPager.setCurrentItem(2);
		// settle lets the page change take effect before the button is tapped.
		host.settle(1);
		host.perform("tap:@id/btn_viewpaper_pre");
		assertEquals(1, screen.viewPager.getCurrentItem());
		host.perform("tap:@id/btn_viewpaper_pre");
		assertEquals(0, screen.viewPager.getCurrentItem());
		// On page 0 the previous button must no longer be enabled.
		assertFalse(host.find("@id/btn_viewpaper_pre").isEnabled());
	}
}
