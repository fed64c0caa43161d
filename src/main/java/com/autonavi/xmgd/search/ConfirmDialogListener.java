package com.autonavi.xmgd.search;

import com.autonavi.xmgd.navigator.CityNotFoundDialogListener;

/**
 * Closes the city-limit notice (dialog 1) of CitySelect, whichever button is pressed.
 */
class ConfirmDialogListener extends CityNotFoundDialogListener {

	ConfirmDialogListener(CitySelect activity) {
		super(activity, 1);
	}
}
