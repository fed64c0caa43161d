/*
 * Forwards an intercept check to the cross mode's viewPager, passing a null event.
 */
package com.autonavi.xmgd.navigator;

public class CrossTouchHelper {
	private MapShowCrossMode crossMode;

	public CrossTouchHelper(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	public void interceptTouch() {
		crossMode.viewPager.onInterceptTouchEvent(null);
	}

}
