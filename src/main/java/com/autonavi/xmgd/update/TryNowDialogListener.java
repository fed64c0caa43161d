/*
 * Handles the dialog shown after an update. Confirming launches the minimap with the application
 * context and finishes the SoftUpdate host, and cancelling only finishes it. Each button then logs
 * its own statistics event.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 升级完成试用立即在线诱导对话框监听器
 * 
 */
class TryNowDialogListener extends ADialogListener {

	private SoftUpdate softUpdate = null;
	
	TryNowDialogListener(SoftUpdate host){
		softUpdate = host;
	}
	
	@Override
	public void onSureClicked(List<String> videos) {
		MapLauncher.getInstance().launchMinimap(softUpdate.getApplicationContext());
		softUpdate.finish();
		ThirdPartyStastics.onEvent("Check_Update_Try_it_now");
	}

	@Override
	public void onCancelClicked() {
		softUpdate.finish();
		ThirdPartyStastics.onEvent("Check_Update_Cancel");
	}
}
