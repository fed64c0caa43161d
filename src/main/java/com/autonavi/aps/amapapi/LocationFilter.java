/*
 * Smooths successive location fixes by sometimes returning the previously kept fix instead of the
 * new one. Most branches accept the new fix and stamp it with the current time. The old fix can be
 * held back only when both fixes are valid, the new one is not from "gps", getCoord is the same,
 * the poiid filter is on and the poiids match.
 */
package com.autonavi.aps.amapapi;

public final class LocationFilter {
    private static LocationFilter instance = null;
    private AmapLoc lastLocation = null;
    private long lastTime = 0;

    private LocationFilter() {
    }

    public static LocationFilter getInstance() {
        if (instance == null) {
            instance = new LocationFilter();
        }
        return instance;
    }

    public final AmapLoc filter(AmapLoc amapLoc) {
        if (!LocationUtil.isValid(this.lastLocation) || !LocationUtil.isValid(amapLoc)) {
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        } else if (amapLoc.getProvider().equals("gps")) {
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        } else if (amapLoc.getCoord() != this.lastLocation.getCoord()) {
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        } else if (!Const.poiidFilterEnabled) {
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        } else if (!amapLoc.getPoiid().equals(this.lastLocation.getPoiid())) {
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        } else {
            float distance = LocationUtil.distance(amapLoc, this.lastLocation);
            float accuracy = amapLoc.getAccuracy() - this.lastLocation.getAccuracy();
            long elapsed = LocationUtil.currentTime() - this.lastTime;
            // For the same POI, a move between 0.1 and 20 keeps the old fix unless the new
            // accuracy value is more than 300 below the old one. For example, old 500 and new 150
            // give -350, so the new fix is taken.
            if (distance < 20.0f && distance > 0.1d) {
                if (accuracy >= -300.0f) {
                    return this.lastLocation;
                }
            } else if (accuracy >= 300.0f) {
                if (elapsed >= 45000) {
                    this.lastTime = LocationUtil.currentTime();
                    this.lastLocation = amapLoc;
                }
                return this.lastLocation;
            }
            this.lastTime = LocationUtil.currentTime();
            this.lastLocation = amapLoc;
        }
        return this.lastLocation;
    }

    public static AmapLoc passThrough(AmapLoc amapLoc) {
        return amapLoc;
    }
}
