package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import com.autonavi.xmgd.routecache.RouteCacheManager;

import java.util.List;

/**
 * Exit dialog handler: confirming exits the app from the map view; cancelling only notifies the
 * route manager.
 */
class MapExitDialogListener extends ADialogListener {
    private MapViewMode mapView = null;

    MapExitDialogListener(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onCancelClicked() {
    	RouteCacheManager.getInstance().onExitCancelled();
    }

    @Override
    public void onSureClicked(List<String> params) {
    	mapView.exitApp();
    }
}
