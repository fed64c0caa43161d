package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 第二个按钮的Click
 */
class CrossSecondClickListener implements OnClickListener {
	private MapShowCrossMode crossMode;
	
	CrossSecondClickListener(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void onClick(View v) {
		// All behaviour is in showNextCross, and the clicked view is ignored.
		crossMode.showNextCross();
	}

}
