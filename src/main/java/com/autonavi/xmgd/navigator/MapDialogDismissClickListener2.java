/*
 * Any click dismisses the MapViewMode layer popup, which must be non-null at that moment.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapDialogDismissClickListener2 implements OnClickListener {

	private MapViewMode viewMode;

	MapDialogDismissClickListener2(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onClick(View v) {
		viewMode.layerPopup.dismiss();
	}
}
