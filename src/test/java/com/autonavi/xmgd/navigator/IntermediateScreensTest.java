/*
 * Opens screens over the map by an explicit intent and checks each one against the shared state
 * behind it: the trace screen against the trace files under NaviApplication.NAVIDATA, and the
 * route list against RouteManager's planned routes. tearDown forgets any planned route before the
 * base class tears down, so the next test starts without one.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.manager.RouteManager;

import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/** The intermediate version's screens, each opened from the map by an explicit intent. */
public class IntermediateScreensTest extends MapCase {
	@After
	public void tearDown() {
		RouteTest.forgetTheRoute();
		super.tearDown();
	}

	@Test
	public void traceRecordsFromItsButtonAndDeletesARecord() {
		host.perform("intent:" + Trace.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Trace);
		assertTrue(host.texts().toString(), host.texts().contains("未记录轨迹"));
		assertTrue(host.texts().contains("共0条记录"));
		host.perform("tap:@id/record_button");
		assertTrue(host.texts().toString(), host.texts().contains("正在记录轨迹"));
		host.perform("tap:@id/record_button");
		assertTrue(host.texts().contains("未记录轨迹"));
		assertTrue(host.texts().toString(), host.texts().contains("共1条记录"));
		// One start and stop of recording leaves one file in the trace folder, matching 共1条记录.
		assertEquals(1, new File(NaviApplication.NAVIDATA, "trace").listFiles().length);

		host.perform("tap:@id/sort");
		android.widget.ListView choices = (android.widget.ListView) host.find("@id/list_view");
		choices.performItemClick(null, 0, 0); // the dialog's only choice, under its title of the same text
		host.settle(1);
		// btn_sure confirms the delete, after which both the list count and the folder are back to
		// zero.
		host.perform("tap:@id/btn_sure");
		assertTrue(host.texts().toString(), host.texts().contains("共0条记录"));
		assertEquals(0, new File(NaviApplication.NAVIDATA, "trace").listFiles().length);
	}

	@Test
	public void theRouteListShowsThePlannedRoutesAndATappedOneIsShownOnTheMap() {
		RouteTest.planToAPointOnTheMap(host);
		int count = RouteManager.getInstance().getRouteList().size();
		assertTrue(count > 0);
		host.perform("intent:" + Route.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Route);
		assertTrue(host.texts().toString(), host.texts().contains("共" + count + "条路线"));
		ListView list = (ListView) host.find("@id/list");
		assertEquals(count, list.getCount());
		int last = count - 1;
		// The last route's row is clicked; the guide route handle must then be that route's
		// handle, which shows the tap selected it instead of keeping the first.
		list.performItemClick(list.getChildAt(last), last, list.getItemIdAtPosition(last));
		host.settle(2);
		assertEquals(RouteManager.getInstance().getRouteList().get(last).guideRouteHandle,
				RouteManager.getInstance().getGuideRouteHandle());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
	}
}
