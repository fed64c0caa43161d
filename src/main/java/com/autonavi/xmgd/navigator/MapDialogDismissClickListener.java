/*
 * Click listener that dismisses the layer popup of the MapViewMode it was built with, whatever
 * view was clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapDialogDismissClickListener implements OnClickListener {

	private MapViewMode viewMode;

	MapDialogDismissClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onClick(View v) {

		// layerPopup must exist when the click arrives.
		viewMode.layerPopup.dismiss();
	}
}
