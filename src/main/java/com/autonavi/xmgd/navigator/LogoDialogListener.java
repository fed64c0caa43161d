package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Restart prompt of Logo (dialog 1): confirming runs the start again from Warn, cancelling
 * leaves the app.
 */
class LogoDialogListener extends ADialogListener {
	private final Logo logo;

	LogoDialogListener(Logo logo) {
		this.logo = logo;
	}

	@Override
	public void onSureClicked(List<String> list) {
		Intent intent = new Intent(logo, Warn.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		logo.startActivity(intent);
		logo.exitApp();
	}

	@Override
	public void onCancelClicked() {
		logo.exitApp();
	}
}
