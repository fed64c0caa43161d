/*
 * Touch listener that consumes nothing: returning false lets the touch go on to the view's other
 * handling.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for no operation
 */
class NoopTouchListener implements View.OnTouchListener
{
	/**
	 * The mode argument is ignored.
	 */
	NoopTouchListener(MapGuideMode mode) { }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
