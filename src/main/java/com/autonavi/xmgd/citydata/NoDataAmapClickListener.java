/*
 * Click handler that starts the minimap through MapLauncher with the application context, then
 * reports a statistics event under the Move_No_Data category.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class NoDataAmapClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	NoDataAmapClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		MapLauncher.getInstance().launchMinimap(dataUpdate.getApplicationContext());
		ThirdPartyStastics.onEvent("Move_No_Data", "Open_Amap_Instead");
	}
}
