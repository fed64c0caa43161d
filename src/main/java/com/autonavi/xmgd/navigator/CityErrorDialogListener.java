package com.autonavi.xmgd.navigator;

/**
 * Closes the city-input-error notice (dialog 2) of CitySelect, whichever button is pressed.
 */
class CityErrorDialogListener extends CityNotFoundDialogListener {

	CityErrorDialogListener(CitySelect activity) {
		super(activity, 2);
	}
}
