/*
 * Click listener that asks guide mode to play the current navigation sound.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
	private MapGuideMode guideMode;

	GuideClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		guideMode.playNaviSound();
	}

}
