package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapViewDialogListener extends  ADialogListener {
	private MapViewMode viewMode;

	MapViewDialogListener(MapViewMode viewMode) {
		this.viewMode= viewMode;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> list) {
		try {
			// This throws if dialog 1 was never shown, and the exception is ignored so
			// continueGuide still runs.
			viewMode.dismissDialog(1);
		} catch (IllegalArgumentException e) {
		}
		viewMode.continueGuide();
	}
}
