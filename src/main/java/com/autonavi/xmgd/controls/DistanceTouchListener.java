/*
 * Forwards each touch on a distance row's shield view to the adapter's CrossTouchHelper, if one is
 * set, and returns false without consuming it.
 */
package com.autonavi.xmgd.controls;

import android.view.MotionEvent;
import android.view.View;

class DistanceTouchListener implements View.OnTouchListener {
	private DistanceListAdapter adapter;
	
	DistanceTouchListener(DistanceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (adapter.listener != null) {
			adapter.listener.interceptTouch();
		}
		return false;	
	}
}
