/*
 * Shows the activity's side button when a parallel-road event reports entering one and hides it on
 * leaving. Each handler does nothing while that button is null, and INVISIBLE keeps the button's
 * layout space.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.manager.ParallelRoadListener;

class ButtonVisibilityListener implements ParallelRoadListener {
	private GDMapActivity mapActivity;
	ButtonVisibilityListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onEnterParallelRoad() {
		if(mapActivity.sideButton != null) {
			mapActivity.sideButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLeaveParallelRoad() {
		if(mapActivity.sideButton != null) {
			mapActivity.sideButton.setVisibility(View.INVISIBLE);
		}
	}
}
