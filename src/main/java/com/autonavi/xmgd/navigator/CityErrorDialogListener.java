package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Closes the city-input-error notice (dialog 2) of CitySelect, whichever button is pressed.
 */
class CityErrorDialogListener extends ADialogListener {

	private CitySelect activity;

	CityErrorDialogListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public void onSureClicked(List<String> values) {
		activity.removeDialog(2);
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(2);
	}
}
