package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Closes the city-limit notice (dialog 1) of CitySelect, whichever button is pressed.
 */
class ConfirmDialogListener extends ADialogListener {

	private CitySelect activity;

	ConfirmDialogListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public void onSureClicked(List<String> values) {
		activity.removeDialog(1);
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(1);
	}
}
