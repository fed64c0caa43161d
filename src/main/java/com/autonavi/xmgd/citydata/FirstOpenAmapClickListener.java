/*
 * Click handler that starts the minimap through MapLauncher with the application context, then
 * reports a statistics event under the First_Open category.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class FirstOpenAmapClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	FirstOpenAmapClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		MapLauncher.getInstance().launchMinimap(dataUpdate.getApplicationContext());
		ThirdPartyStastics.onEvent("First_Open", "Open_Amap_Instead");
	}
}
