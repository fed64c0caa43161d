/*
 * Drives the main map through taps, GPS and network fixes and raw touch events, and reads the
 * result back from the engine through NaviLogic and MapLogicImpl. center() gives the map centre in
 * the engine's integer coordinates, and at() wraps a comparison with it for settleUntil, so tests
 * wait for the map to move instead of checking at once. drag() sends a down, a move and an up to
 * the MapViewMode on top, which moves the map off its position.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.APSLogicTest;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The main map screen, reached through the app's start. */
public class MapViewModeTest extends MapCase {
	@Test
	public void zoomButtonsChangeTheEngineScaleAndItsLabel() {
		TextView label = (TextView) host.find("@id/map_zoom_text");
		GZoomLevel before = NaviLogic.shareInstance().getZoomLevel();
		String text = label.getText().toString();
		host.perform("tap:@id/iv_plus");
		GZoomLevel in = NaviLogic.shareInstance().getZoomLevel();
		// One tap on plus moves the zoom level one step along GZoomLevel's order.
		assertEquals(before.ordinal() + 1, in.ordinal());
		assertNotEquals(text, label.getText().toString());
		host.perform("tap:@id/iv_sub");
		assertEquals(before, NaviLogic.shareInstance().getZoomLevel());
		assertEquals(text, label.getText().toString());
	}

	@Test
	public void zoomingInStopsAtTheLastLevelWithThePlusButtonOff() {
		// Tapping as many times as there are levels reaches the last level from any start, and the
		// extra taps must leave the level at ZOOM_15_M.
		for (int i = 0; i < GZoomLevel.values().length; i++) {
			host.perform("tap:@id/iv_plus");
		}
		assertEquals(GZoomLevel.ZOOM_15_M, NaviLogic.shareInstance().getZoomLevel());
		assertFalse(host.find("@id/iv_plus").isEnabled());
		assertTrue(host.find("@id/iv_sub").isEnabled());
	}

	@Test
	public void theMapOnTheCarFollowsIt() {
		host.perform("gps:116.40,39.91");
		// Engine coordinates are degrees times a million: gps:116.40 becomes 116400000.
		assertTrue(host.settleUntil(at(116400000, 39910000), 3));
		host.perform("gps:116.41,39.92");
		assertTrue(host.settleUntil(at(116410000, 39920000), 3));
	}

	@Test
	public void aDragMovesTheMap() {
		GCoord before = center();
		drag();
		assertNotEquals(before.x + "," + before.y, center().x + "," + center().y);
	}

	@Test
	public void theLocateButtonBringsTheDraggedMapBackToTheNetworkFix() {
		// The map's own position query is a refresh a minute apart: the dragged map stays until the button locates.
		APSLogicTest.hears(host, "00:11:22:33:44:55");
		assertTrue("the start's own locate places the car", host.settleUntil(at(116310316, 39992821), 20));
		drag();
		host.settle(3);
		// Only the centre's x is compared, to show that the drag moved the map off the fix.
		assertNotEquals(116310316, center().x);
		host.perform("tap:@id/map_guide_container");
		assertTrue(host.settleUntil(at(116310316, 39992821), 30));
	}

	@Test
	public void withOnlyACellHeardTheLocateButtonGetsTheNetworkFix() {
		host.perform("netloc:cell=460,00,4120,12345");
		host.perform("tap:@id/map_guide_container");
		// With only a cell given, the fix comes from the network lookup of that cell.
		assertTrue(host.settleUntil(at(121473701, 31230416), 30));
	}

	@Test
	public void withAGpsFixTheLocateButtonBringsTheDraggedMapBackToTheCar() {
		// Two fixes in a row, as a receiver gives them: the GPS counts as located.
		host.perform("gps:116.40,39.91");
		host.settle(1);
		host.perform("gps:116.40,39.91");
		host.settle(1);
		drag();
		assertNotEquals(116400000, center().x);
		host.perform("tap:@id/map_guide_container");
		assertTrue(host.settleUntil(at(116400000, 39910000), 3));
	}

	/** The notice closed and the map zoomed out once, so that 天安门 shows on this small screen. */
	@Test
	public void aTapOnAPlaceAwayFromTheMiddleNamesIt() {
		host.perform("tap:知道了");
		host.perform("tap:@id/iv_sub");
		// The engine turns the place's coordinates into a screen point, which is rounded to whole
		// pixels for the tap command.
		GFCoord at = NaviLogic.shareInstance().geoToScreenCoord(new GCoord(116397477, 39908692)); // 天安门
		host.perform("tapxy:" + Math.round(at.x) + "," + Math.round(at.y));
		PoiInfo tip = MapLogicImpl.shareInstance().getShowingTip();
		// A null tip compares as null, so a missed tap fails the assert instead of throwing.
		assertEquals("天安门", tip == null ? null : tip.szName);
	}

	private void drag() {
		MapViewMode map = (MapViewMode) host.top();
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t; the move and the up come 50 ms apart and shift
		// the pointer by 100 and 60 pixels, from 200,200 to 300,260.
		map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		map.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 260, 0));
		map.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 260, 0));
		host.settle(1);
	}

	/** The map centred on the point. */
	private static Callable<Boolean> at(final int x, final int y) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compared exactly, so the centre must land on the fix's own coordinates.
				return center().x == x && center().y == y;
			}
		};
	}

	@Test
	public void theLayerDialogSwitchesBetweenNorthUpAnd3D() {
		host.perform("tap:@id/map_maplayerdrawer");
		viewModeIcon("@id/layer_dialog_view_mode_3d");
		assertEquals(GMapViewMode.GMAPVIEW_MODE_3D, NaviLogic.shareInstance().GetMapViewInfo().eMapMode);
		host.perform("tap:@id/map_maplayerdrawer");
		viewModeIcon("@id/layer_dialog_view_mode_north");
		assertEquals(GMapViewMode.GMAPVIEW_MODE_NORTH, NaviLogic.shareInstance().GetMapViewInfo().eMapMode);
	}

	private void viewModeIcon(String mode) {
		// The click goes to the icon inside the chosen mode's entry, looked up under that entry's
		// view.
		host.find(mode).findViewById(R.id.layer_dialog_view_mode_icon).performClick();
		host.settle(1);
	}

	private static GCoord center() {
		return NaviLogic.shareInstance().GetMapViewInfo().MapCenter;
	}
}
