/*
 * Shared state for one map view mode change. GMap.setMapViewMode fills it and sets
 * isChangingMapViewMode. freshMapViewMode reads it on each step and counts the steps in
 * nModeCount.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;

class SetModelParam {
    private final static int SET_MODE_FREQUENCY = 100;
    private final static int SET_MODE_COUNT = 20;
    int nModeCount;
    int hMapView;
    GMapViewMode eMapViewMode;
    GSetMapViewMode eGSetMapViewMode;
    boolean isChangingMapViewMode;
    final GMap gMap;

    SetModelParam(GMap gMap) {
        this.gMap = gMap;
        nModeCount = 0;
    }
}
