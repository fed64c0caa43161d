/*
 * Converts a GCoord to and from a Bundle that holds its x and y under two fixed int keys.
 * LineObjectInfo uses it for each point of a line.
 */
package com.plugin.installapk.zoomview.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;

public class GCoordInfo {

    public static final String X = "GCOORD_X";
    public static final String Y = "GCOORD_Y";

    /**
     * A missing key reads as 0, so an empty bundle yields the coordinate (0, 0).
     */
    public static GCoord assembleGCoord(Bundle bundle) {
        int nX = bundle.getInt(X);
        int nY = bundle.getInt(Y);
        return new GCoord(nX, nY);
    }

    public static Bundle disperseGCoord(GCoord cPoint) {
        Bundle bundle = new Bundle();
        bundle.putInt(X, cPoint.x);
        bundle.putInt(Y, cPoint.y);
        return bundle;
    }
}
