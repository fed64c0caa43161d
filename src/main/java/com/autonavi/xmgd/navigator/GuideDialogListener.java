/*
 * Dialog listener whose confirm button opens the location settings through guide mode; cancel does
 * nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class GuideDialogListener extends ADialogListener
{
	private MapGuideMode guideMode;
	
	GuideDialogListener(MapGuideMode mode) {
		guideMode = mode;
	}
	@Override
	public void onCancelClicked() {
		
	}

	@Override
	public void onSureClicked(List<String> arg0) {
		guideMode.openLocationSettings();
	}

}
