/*
 * Reacts to traffic service results while the route screen waits on dialog 5; every callback
 * removes that dialog. Each failure clears waitingForRoute, and onStateChanged only removes the
 * dialog. Success locks the orientation and shows dialog 216. It then recalculates if the selected
 * route was planned without TMC while a wait was pending, and clears the flag.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.TmcListener;

class RouteCalculationCallback implements TmcListener {

    private MapWholeViewMode mode;

    RouteCalculationCallback(MapWholeViewMode activity) {
        mode = activity;
    }

    @Override
    public void onCityNoData(int aCityCode) {
        mode.waitingForRoute = false;

        mode.removeDialog(5);
    }

    @Override
    public void onLoginFailed() {
        mode.waitingForRoute = false;

        mode.removeDialog(5);
    }

    @Override
    public void onLoginNetError(int errorType) {
        mode.waitingForRoute = false;

        mode.removeDialog(5);
    }

    @Override
    public void onStateChanged(boolean aState) {
        mode.removeDialog(5);
    }

    @Override
    public void onUpdateFailed() {
        mode.waitingForRoute = false;

        mode.removeDialog(5);
    }

    @Override
    public void onUpdateNetError(int errorType) {
        mode.waitingForRoute = false;

        mode.removeDialog(5);
    }

    @Override
    public void onUpdateSuccess() {
        mode.removeDialog(5);
        mode.lockCurrentOrientation();
        mode.showDialog(216);

        // waitingForRoute must be read here, before the line below clears it; selectedRouteIndex
        // must index guideRoutes.
        if ((!((RouteItem) mode.guideRoutes.get(mode.selectedRouteIndex)).guideRouteInfo.bUseTMC)
                && (mode.waitingForRoute)) {
            mode.routeCalcPending = true;
            mode.startRouteCalculation();
        }
        mode.waitingForRoute = false;
    }

}
