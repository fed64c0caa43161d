/*
 * Opens search from the map button at most once until clickEnabled is set back to true elsewhere.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SearchButtonClickListener implements View.OnClickListener {
    private MapViewMode mapView = null;
    SearchButtonClickListener(MapViewMode view) {
        mapView = view;
    }

    public void onClick(View v) {
    	// The flag is cleared before search opens, so repeated taps are ignored.
    	if (mapView.clickEnabled) {
    		mapView.clickEnabled = false;
            ThirdPartyStastics.onEvent("Map_Search_Button");
            mapView.openSearch();
    	}
    }
}
