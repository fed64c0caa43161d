package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.NaviApplication;

class MapDismissListener implements DialogInterface.OnCancelListener {
    private MapViewMode mapView = null;
    MapDismissListener(MapViewMode view) {
        mapView = view;
    }

    /**
     * Clears the pending external action first; detaching from the search loader and dropping the
     * list's loader handler happen only while the search loader exists.
     */
    public void onCancel(DialogInterface dialog) {
        NaviApplication.setExternalAction(null);
        if (mapView.searchLoader != null) {
            mapView.searchLoader.removeListener(mapView);
            mapView.resultListView.setDataLoaderHandler(null);
        }
    }
}
