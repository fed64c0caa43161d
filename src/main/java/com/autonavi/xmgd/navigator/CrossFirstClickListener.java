/*
 * Click listener for the first cross button that asks MapShowCrossMode to show the prior cross.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 第一个按钮的Click
 */
class CrossFirstClickListener implements OnClickListener {
	private MapShowCrossMode crossMode;

	CrossFirstClickListener(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void onClick(View v) {
		crossMode.showPriorCross();
	}

}
