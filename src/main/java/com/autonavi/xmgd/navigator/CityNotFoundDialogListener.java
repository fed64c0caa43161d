package com.autonavi.xmgd.navigator;

import android.app.Activity;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Closes the city-not-found notice (dialog 1) of CitySelect, whichever button is pressed; the
 * other notices of the city screens close the same way, each with its own dialog id.
 */
public class CityNotFoundDialogListener extends ADialogListener {

	private Activity activity;
	private int dialog;

	CityNotFoundDialogListener(CitySelect activity) {
		this(activity, 1);
	}

	protected CityNotFoundDialogListener(Activity activity, int dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSureClicked(List<String> values) {
		activity.removeDialog(dialog);
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(dialog);
	}
}
