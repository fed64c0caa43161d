/*
 * Click listener for the third cross button that ignores the clicked view and opens the cross
 * dialog of MapShowCrossMode.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 第三个按钮的Click
 */
class CrossThirdClickListener implements OnClickListener {
	private MapShowCrossMode crossMode;

	CrossThirdClickListener(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void onClick(View v) {
		crossMode.showCrossDialog();

	}

}
