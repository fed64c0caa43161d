/*
 * Click listener with an empty handler, so views using it react to clicks with no action.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyClickListener implements OnClickListener {


	EmptyClickListener(MapViewMode viewMode) {
	}

	@Override
	public void onClick(View vv) {
	}
}
