package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.NaviApplication;

class MapDismissListener implements DialogInterface.OnCancelListener {
    private MapViewMode mapView = null;
    MapDismissListener(MapViewMode view) {
        mapView = view;
    }

    /**
     * Clears the pending external action first; detaching and dropping the loader handler happen
     * only while navigation logic exists.
     */
    public void onCancel(DialogInterface dialog) {
        NaviApplication.setExternalAction(null);
        if (mapView.naviLogic != null) {
            mapView.naviLogic.detach(mapView);
            mapView.dataLoader.setDataLoaderHandler(null);
        }
    }
}
