/*
 * Converts a GPointObject to and from a flat Bundle. Its type, two byte fields, the point and name
 * coordinates split into four ints, and the name string each get their own key. PathObjectInfo and
 * ZoomViewInfo call it for each entry of their point lists.
 */
package com.plugin.installapk.zoomview.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GPointObject;

public class PointObjectInfo {

    public static final String TYPE = "POINT_OBJECT_TYPE";
    public static final String LEVLE = "POINT_OBJECT_LEVEL";
    public static final String REVER = "POINT_OBJECT_REVER";
    public static final String PNT_X = "POINT_OBJECT_PNT_X";
    public static final String PNT_Y = "POINT_OBJECT_PNT_Y";
    public static final String PTNAME_X = "POINT_OBJECT_PTNAME_X";
    public static final String PTNAME_Y = "POINT_OBJECT_PTNAME_Y";
    public static final String NAME = "POINT_OBJECT_NAME";

    public static GPointObject assembleGPointObject(Bundle bundle) {

        // Missing numeric keys read as 0 and a missing name reads as null, so a partial bundle
        // still builds an object.
        int lType = bundle.getInt(TYPE);
        byte cZLevel = bundle.getByte(LEVLE);
        byte cRever = bundle.getByte(REVER);
        int nX = bundle.getInt(PNT_X);
        int nY = bundle.getInt(PNT_Y);
        int nPtNameX = bundle.getInt(PTNAME_X);
        int nPtNameY = bundle.getInt(PTNAME_Y);
        String szName = bundle.getString(NAME);
        // Both coordinates are built here rather than through GCoordInfo because they are stored
        // under this class's own keys.
        GCoord ptPnt = new GCoord(nX, nY);
        GCoord ptName = new GCoord(nPtNameX, nPtNameY);
        return new GPointObject(lType, cZLevel, cRever, ptPnt, ptName, szName);
    }

    public static Bundle disperseGPointObject(GPointObject cPoint) {
        // A null point gives a null bundle, and callers add that null to their lists as it is.
        if (cPoint == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, cPoint.lType);
        bundle.putByte(LEVLE, cPoint.cZLevel);
        bundle.putByte(REVER, cPoint.cRever);
        // ptPnt and ptName must both be non-null, since each is split into its x and y ints.
        bundle.putInt(PNT_X, cPoint.ptPnt.x);
        bundle.putInt(PNT_Y, cPoint.ptPnt.y);
        bundle.putInt(PTNAME_X, cPoint.ptName.x);
        bundle.putInt(PTNAME_Y, cPoint.ptName.y);
        bundle.putString(NAME, cPoint.szName);
        return bundle;
    }
}
