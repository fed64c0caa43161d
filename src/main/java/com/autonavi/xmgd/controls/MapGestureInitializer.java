/*
 * When the activity's map view exists, creates a MapGestureListener, stores it in the activity's
 * navigationHelper field and registers it on the map view; with no map view it does nothing and
 * navigationHelper keeps its old value.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.logic.IMapLogic.IMapView;

class MapGestureInitializer implements Runnable {

    private GDMapActivity activity;

    MapGestureInitializer(GDMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IMapView mapView = ((GDMapActivity) activity).mapLogic.getMapView();
        if (mapView != null) {
            ((GDMapActivity) activity).navigationHelper = new MapGestureListener(activity);
            mapView.setMapGestureListener(((GDMapActivity) activity).navigationHelper);
        }
    }

}
