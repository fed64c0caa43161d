/*
 * In this dialog the cancel button opens the system Wi-Fi settings screen, while the confirm
 * button does nothing.
 */
package com.autonavi.xmgd.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * WIFI网络设置对话框监听器
 * 
 */
class WifiSettingsDialogListener extends ADialogListener {
	private SoftUpdate softUpdate = null;
	
	WifiSettingsDialogListener(SoftUpdate host){
		softUpdate = host;
	}
	@Override
	public void onSureClicked(List<String> videos) {
	}
	@Override
	public void onCancelClicked() {
		// A device without a Wi-Fi settings activity throws ActivityNotFoundException, which is
		// ignored, so the click then has no effect.
		try {
			softUpdate.startActivity(new Intent(
					Settings.ACTION_WIFI_SETTINGS));
		} catch (ActivityNotFoundException e) {
		}
	}
}
