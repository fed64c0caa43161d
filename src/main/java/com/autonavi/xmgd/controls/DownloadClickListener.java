/*
 * Click handler for the float panel's download button. It asks the shared FloatPanelHelper to open
 * the data update screen for its stored region codes, then records a statistics event.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class DownloadClickListener implements OnClickListener {
	
	private FloatPanelHelper helper;

	DownloadClickListener(FloatPanelHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.startDataUpdate();
		ThirdPartyStastics.onEvent("Move_No_Data", "Download_Map_Data");
	}
}
