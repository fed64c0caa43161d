package com.autonavi.xmgd.search;

import com.autonavi.xmgd.navigator.CityNotFoundDialogListener;

/**
 * Closes the city-limit notice (dialog 2) of CitySelect, whichever button is pressed.
 */
class CancelDialogListener extends CityNotFoundDialogListener {

	CancelDialogListener(CitySelect activity) {
		super(activity, 2);
	}
}
