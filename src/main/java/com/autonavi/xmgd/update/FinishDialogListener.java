/*
 * Finishes the SoftUpdate host from the middle button, letting the base class handle the click
 * first.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

class FinishDialogListener extends ADialogListener {
	private SoftUpdate host = null;
	
	FinishDialogListener(SoftUpdate host) {
		this.host = host;
	}
	
	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		host.finish();
	}
}
