/*
 * Sets the layer logic to the MapLayer_VM_AR view mode on click, unless an AsdlManager instance
 * exists and reports it is running, in which case a toast is shown and nothing changes.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class ArViewClickListener implements View.OnClickListener {
	
	private GDMapActivity activity;
	
	ArViewClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no manager instance yet, the check passes and the AR switch goes ahead.
		if (AsdlManager.peekInstance() != null && AsdlManager.peekInstance().isRunning()) {
			Tool.getTool().showToast(activity.getString(R.string.layer_ar_toast), activity.getApplicationContext());
			return;
		}
		ThirdPartyStastics.onEvent("Layer_view", "Layer_AR_Mode");
		activity.layerLogic.setCurrentViewMode(ViewMode.MapLayer_VM_AR);
		// Closes dialog 112, which LayerButtonClickListener opens with showDialog(112).
		activity.removeDialog(112);
	}

}
