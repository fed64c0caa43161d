/*
 * Confirming this dialog ends guiding by hand: the map logic exits guidance, pending tips are
 * cleared, and guide mode closes navigation. Cancelling does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class EndGuidingDialogListener extends ADialogListener
{
	private MapGuideMode guideMode;
	
	EndGuidingDialogListener(MapGuideMode mode) {
		guideMode = mode;
	}
	
	@Override
	public void onCancelClicked() {
		
	}

	@Override
	public void onSureClicked(List<String> arg0) {
		guideMode.mapLogic.doExitGuide();

		guideMode.clearTip();

		Tool.LOG_D("autonavi70_hmi", "[MapGuideMode] end guiding by hand");
		guideMode.exitNavigation();//导航手动关闭
	}

}
