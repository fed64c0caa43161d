/*
 * On click, records a statistics event and opens dialog 112, which the view-mode listeners in this
 * package remove once a mode is picked.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class LayerButtonClickListener implements View.OnClickListener {

	private GDMapActivity activity;

	LayerButtonClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Layer_Button");
		activity.showDialog(112);
	}
}
