/*
 * Reset-button listener that disables the cross buttons before asking MapShowCrossMode to leave
 * the cross display.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重置按钮的Click
 */
class CrossResetClickListener implements OnClickListener {
	private MapShowCrossMode crossMode;

	CrossResetClickListener(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void onClick(View v) {
		crossMode.setCrossButtonsEnabled(false);
		crossMode.exitShowCross();

	}

}
