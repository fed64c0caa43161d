/*
 * Click listener that shows dialog 8 of guide mode.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	private MapGuideMode guideMode;

	ShowDialogClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		guideMode.showDialog(8);
	}

}
