/*
 * Flattens a GLineObject into a Bundle and rebuilds it from one. Three byte fields and a count go
 * under scalar keys, and the points go as a list of per-point bundles built by GCoordInfo. The
 * assembler reads the same keys the disperser writes, so a change to either method must be made in
 * both.
 */
package com.plugin.installapk.zoomview.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;

import java.util.ArrayList;

public class LineObjectInfo {

    public static final String TYPE = "LINE_OBJECT_TYPE";
    public static final String TYPEDT = "LINE_OBJECT_TYPEDT";
    public static final String LEVEL = "LINE_OBJECT_LEVEL";
    public static final String COUNT = "LINE_OBJECT_COUNT";
    public static final String PNT_ARRAY = "LINE_OBJECT_PNT_ARRAY";

    public static GLineObject assembleGLineObject(Bundle bundle) {
        byte cType = bundle.getByte(TYPE);
        byte cTypeDt = bundle.getByte(TYPEDT);
        byte cZLevel = bundle.getByte(LEVEL);
        int nCount = bundle.getInt(COUNT);
        ArrayList<Bundle> list = bundle.getParcelableArrayList(PNT_ARRAY);
        // Bounds the stored count by zero and by the list that is actually present, so indexing
        // never overruns the list. A count of 5 with 3 bundles gives 3, a negative count gives 0,
        // and a missing list gives 0. The bounded count, not the stored one, goes into the new
        // object.
        nCount = Math.max(0, Math.min(nCount, list == null ? 0 : list.size()));
        GCoord[] pPntArray = new GCoord[nCount];
        for (int i = 0; i < nCount; i++) {
            pPntArray[i] = GCoordInfo.assembleGCoord(list.get(i));
        }
        return new GLineObject(cType, cTypeDt, cZLevel, nCount, pPntArray);
    }

    public static Bundle disperseGLineObject(GLineObject cLine) {
        // A null line gives a null bundle rather than an empty one.
        if (cLine == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putByte(TYPE, cLine.cType);
        bundle.putByte(TYPEDT, cLine.cTypeDt);
        bundle.putByte(LEVEL, cLine.cZLevel);
        bundle.putInt(COUNT, cLine.nCount);
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        // Writes exactly nCount entries, so pPntArray must hold at least that many. For a
        // nonnegative count, a round trip reads the same count back.
        for (int i = 0; i < cLine.nCount; i++) {
            list.add(GCoordInfo.disperseGCoord(cLine.pPntArray[i]));
        }
        bundle.putParcelableArrayList(PNT_ARRAY, list);
        return bundle;
    }
}
