/*
 * Voice-search button listener that, while clickEnabled is true, clears the flag, logs two
 * statistics events and starts the voice command.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class VoiceSearchClickListener implements OnClickListener {

	private MapViewMode viewMode;

	VoiceSearchClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onClick(View v) {
		if (viewMode.clickEnabled) {
			// Cleared first so repeated taps start one voice command until the flag is set again.
			viewMode.clickEnabled = false;
			ThirdPartyStastics.onEvent("Map_Voice_Command_Button");
			ThirdPartyStastics.onEvent("Set_Destination_Map_VoiceSearch");
			viewMode.startVoiceCommand();
		}
	}
}
