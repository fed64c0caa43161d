package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Closes the city-limit notice (dialog 2) of CitySelect, whichever button is pressed.
 */
class CancelDialogListener extends ADialogListener {

	private CitySelect activity;

	CancelDialogListener(CitySelect activity) {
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
