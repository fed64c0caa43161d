/*
 * Dialog listener whose confirm action dismisses dialog 114 and whose cancel action does nothing.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DismissDialogListener extends ADialogListener {
	
	private GDMapActivity activity;
	
	DismissDialogListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> temp) {
		// Android's dismissDialog throws IllegalArgumentException for an id never shown through
		// showDialog; that case is swallowed.
		try {
			activity.dismissDialog(114);
		} catch (IllegalArgumentException e) {
		}
	}
}
