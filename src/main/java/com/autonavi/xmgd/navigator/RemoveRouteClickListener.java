/*
 * Click listener that removes the along-route search result from the map and hides
 * clearSearchButton.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class RemoveRouteClickListener implements View.OnClickListener {
	private MapGuideMode guideMode;

	RemoveRouteClickListener(MapGuideMode mode) {
		guideMode = mode;
	}

	public void onClick(View v) {
		guideMode.mapLogic.removeSearchRoute();
		guideMode.clearSearchButton.setVisibility(View.INVISIBLE);
	}

}
