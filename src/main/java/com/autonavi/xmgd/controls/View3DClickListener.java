/*
 * Logs a statistics event, sets the layer logic to the MapLayer_VM_3D view mode and removes dialog
 * 112, the layer dialog opened by LayerButtonClickListener.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class View3DClickListener implements View.OnClickListener {
	private GDMapActivity activity;

	View3DClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Layer_view", "Layer_3D_Mode");

		ViewMode mode = ViewMode.MapLayer_VM_3D;

		activity.layerLogic.setCurrentViewMode(mode);
		activity.removeDialog(112);
	}

}
