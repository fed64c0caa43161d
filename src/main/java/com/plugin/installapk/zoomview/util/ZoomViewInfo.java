/*
 * Converts a GZoomObject to and from the outermost Bundle in this package. The remaining distance,
 * car position and car angle are stored as plain ints. The point and line arrays become lists of
 * bundles from PointObjectInfo and LineObjectInfo, and the path becomes one nested bundle from
 * PathObjectInfo. Unlike the path assembler, both methods here return null for null input. The two
 * methods share their keys, so a renamed key must be changed in both.
 */
package com.plugin.installapk.zoomview.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;
import com.autonavi.xm.navigation.server.map.GPathObject;
import com.autonavi.xm.navigation.server.map.GPointObject;
import com.autonavi.xm.navigation.server.map.GZoomObject;

import java.util.ArrayList;

public class ZoomViewInfo {

    public static final String REMAIN_DIS = "ZOOMVIEW_REMAIN_DIS";
    public static final String POINT_NUM = "ZOOMVIEW_POINT_NUM";
    public static final String POINT_ARRAY = "ZOOMVIEW_POINT_ARRAY";
    public static final String LINE_NUM = "ZOOMVIEW_LINE_NUM";
    public static final String LINE_ARRAY = "ZOOMVIEW_LINE_ARRAY";
    public static final String PATH = "ZOOMVIEW_PATH";
    public static final String CAR_POS_X = "ZOOMVIEW_CAR_POS_X";
    public static final String CAR_POS_Y = "ZOOMVIEW_CAR_POS_Y";
    public static final String CAR_ANGLE = "ZOOMVIEW_CAR_ANGLE";

    public static GZoomObject assembleGZoomObject(Bundle bundle) {

        if (bundle == null) {
            return null;
        }

        int lRemainDis = bundle.getInt(REMAIN_DIS);
        int lPointNum = bundle.getInt(POINT_NUM);
        ArrayList<Bundle> list = bundle.getParcelableArrayList(POINT_ARRAY);
        // The count is bounded by zero and by the list size, so a stored count of 3 with a missing
        // list gives an empty array. The bounded value is what the constructor receives.
        lPointNum = Math.max(0, Math.min(lPointNum, list == null ? 0 : list.size()));
        GPointObject pPoint[] = new GPointObject[lPointNum];
        for (int i = 0; i < lPointNum; i++) {
            pPoint[i] = PointObjectInfo.assembleGPointObject(list.get(i));
        }

        int lLineNum = bundle.getInt(LINE_NUM);
        list = bundle.getParcelableArrayList(LINE_ARRAY);
        lLineNum = Math.max(0, Math.min(lLineNum, list == null ? 0 : list.size()));
        GLineObject pLine[] = new GLineObject[lLineNum];
        for (int i = 0; i < lLineNum; i++) {
            pLine[i] = LineObjectInfo.assembleGLineObject(list.get(i));
        }

        // The nested path bundle is read whole and handed to PathObjectInfo, which reads its own
        // PATH_ keys from it.
        Bundle bundlePath = bundle.getBundle(PATH);
        GPathObject path = PathObjectInfo.assembleGPathObject(bundlePath);

        int nX = bundle.getInt(CAR_POS_X);
        int nY = bundle.getInt(CAR_POS_Y);
        GCoord stCarPos = new GCoord(nX, nY);
        int nCarAngle = bundle.getInt(CAR_ANGLE);

        // Only the first eight constructor arguments come from the bundle. The remaining seven are
        // passed as 0 or null, and disperseGZoomObject never writes them.
        return new GZoomObject(lRemainDis, lPointNum, pPoint, lLineNum, pLine, path, stCarPos, nCarAngle, 0, null, 0, null, 0, null, 0);
    }

    public static Bundle disperseGZoomObject(GZoomObject cZoom) {

        if (cZoom == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(REMAIN_DIS, cZoom.lRemainDis);
        int lPointNum = cZoom.lPointNum;
        bundle.putInt(POINT_NUM, lPointNum);

        GPointObject pPoint[] = cZoom.pPoint;
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        // The loops run to lPointNum and lLineNum rather than to the array lengths, so each array
        // must be at least as long as its count.
        for (int i = 0; i < lPointNum; i++) {
            list.add(PointObjectInfo.disperseGPointObject(pPoint[i]));
        }
        bundle.putParcelableArrayList(POINT_ARRAY, list);

        int lLineNum = cZoom.lLineNum;
        bundle.putInt(LINE_NUM, lLineNum);
        GLineObject[] pLine = cZoom.pLine;
        list = new ArrayList<Bundle>();
        for (int i = 0; i < lLineNum; i++) {
            list.add(LineObjectInfo.disperseGLineObject(pLine[i]));
        }
        bundle.putParcelableArrayList(LINE_ARRAY, list);

        // The path is kept as its own bundle under PATH instead of being flattened into this one,
        // so its keys cannot clash with the ZOOMVIEW_ keys.
        Bundle bundlePath = PathObjectInfo.disperseGPathObject(cZoom.Path);
        bundle.putBundle(PATH, bundlePath);

        // stCarPos must be non-null, since it is split into its x and y ints.
        bundle.putInt(CAR_POS_X, cZoom.stCarPos.x);
        bundle.putInt(CAR_POS_Y, cZoom.stCarPos.y);
        bundle.putInt(CAR_ANGLE, cZoom.nCarAngle);
        return bundle;
    }
}
