/*
 * Click handler for the float panel's alternative-map button. It calls MapLauncher.launchMinimap
 * with the application context and records a statistics event under the same category as the
 * download button.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class OpenAmapClickListener implements OnClickListener {
	
	private FloatPanelHelper helper;

	OpenAmapClickListener(FloatPanelHelper helper){
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		MapLauncher.getInstance().launchMinimap(helper.mapActivity.getApplicationContext());
		ThirdPartyStastics.onEvent("Move_No_Data", "Open_Amap_Instead");
	}
}
