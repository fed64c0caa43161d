/*
 * Both dialog callbacks have empty bodies, and the activity passed in is not kept.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class PassCityDialogListener extends ADialogListener {
	PassCityDialogListener(GDActivity activity) {
	}

	@Override
	public void onSureClicked(List<String> params) {
		
	}
	
	@Override
	public void onCancelClicked() {
	}
}
