package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Closes the city-not-found notice (dialog 1) of CitySelect, whichever button is pressed.
 */
class CityNotFoundDialogListener extends ADialogListener {

	private CitySelect activity;

	CityNotFoundDialogListener(CitySelect activity) {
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
