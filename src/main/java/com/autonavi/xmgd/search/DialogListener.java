package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

/**
 * The list of other cities with results (dialog 2): its middle button closes it.
 */
class DialogListener extends ADialogListener {

	private AroundSearchResultActivity activity;

	DialogListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMidBtnClicked() {
		activity.removeDialog(2);
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(2);
	}
}
