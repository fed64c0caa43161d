package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * "No local result, search online?" (dialog 4): yes runs the network search as the action
 * button does; no just closes.
 */
class DialogSureListener extends ADialogListener {

	private AroundSearchResultActivity activity;

	DialogSureListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSureClicked(List<String> values) {
		activity.removeDialog(4);
		activity.actionButton.performClick();
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(4);
	}
}
