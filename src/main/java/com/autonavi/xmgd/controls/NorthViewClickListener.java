/*
 * Logs a statistics event, sets the layer logic to the MapLayer_VM_NORTH view mode and removes
 * dialog 112, like the car and 3D listeners.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class NorthViewClickListener implements View.OnClickListener {
	
	private GDMapActivity activity;
	
	NorthViewClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Layer_view", "Layer_North_Ahead_Mode");
		activity.layerLogic.setCurrentViewMode(ViewMode.MapLayer_VM_NORTH);
		activity.removeDialog(112);
	}
}
