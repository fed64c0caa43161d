/*
 * Converts a GPathObject to and from a Bundle. Point objects and line objects are stored as lists
 * of nested bundles built by PointObjectInfo and LineObjectInfo. The arrow position and angle are
 * stored as plain ints, and the arrow-tail lines as a third nested list. Each list is paired with
 * a count key, and the assembler reads the same key groups the disperser writes. ZoomViewInfo
 * stores the resulting bundle whole inside its own.
 */
package com.plugin.installapk.zoomview.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;
import com.autonavi.xm.navigation.server.map.GPathObject;
import com.autonavi.xm.navigation.server.map.GPointObject;

import java.util.ArrayList;

public class PathObjectInfo {

    public static final String POINT_NUM = "PATH_POINT_NUM";
    public static final String POINTS = "PATH_POINTS";
    public static final String LINE_NUM = "PATH_LINE_NUM";
    public static final String LINES = "PATH_LINES";
    public static final String ARROW_X = "PATH_ARROW_X";
    public static final String ARROW_Y = "PATH_ARROW_Y";
    public static final String ANGLE = "PATH_ANGLE";
    public static final String TAIL_NUM = "PATH_TAIL_NUM";
    public static final String TAILS = "PATH_TAILS";

    public static GPathObject assembleGPathObject(Bundle bundle) {

        int lPointNum = bundle.getInt(POINT_NUM);
        ArrayList<Bundle> list = bundle.getParcelableArrayList(POINTS);
        // Each list in this method is bounded the same way: the count used is the stored count,
        // limited to zero and to the list size. For example, a stored 4 with 2 bundles builds 2
        // points, and a missing list builds none.
        lPointNum = Math.max(0, Math.min(lPointNum, list == null ? 0 : list.size()));
        GPointObject pPoint[] = new GPointObject[lPointNum];
        for (int i = 0; i < lPointNum; i++) {
            pPoint[i] = PointObjectInfo.assembleGPointObject(list.get(i));
        }

        int lLineNum = bundle.getInt(LINE_NUM);
        // The list variable is reassigned for each group, so every count is bounded only by the
        // list under its own key.
        list = bundle.getParcelableArrayList(LINES);
        lLineNum = Math.max(0, Math.min(lLineNum, list == null ? 0 : list.size()));
        GLineObject pLine[] = new GLineObject[lLineNum];
        for (int i = 0; i < lLineNum; i++) {
            pLine[i] = LineObjectInfo.assembleGLineObject(list.get(i));
        }

        // The arrow coordinates are stored as two flat ints under this class's own keys rather
        // than through GCoordInfo.
        int nX = bundle.getInt(ARROW_X);
        int nY = bundle.getInt(ARROW_Y);
        GCoord ptArrow = new GCoord(nX, nY);

        int nAngle = bundle.getInt(ANGLE);

        int lTailNum = bundle.getInt(TAIL_NUM);
        list = bundle.getParcelableArrayList(TAILS);
        lTailNum = Math.max(0, Math.min(lTailNum, list == null ? 0 : list.size()));
        GLineObject pArrowTail[] = new GLineObject[lTailNum];
        for (int i = 0; i < lTailNum; i++) {
            pArrowTail[i] = LineObjectInfo.assembleGLineObject(list.get(i));
        }
        // The bounded counts are passed alongside the arrays, so each count equals the length of
        // its array.
        return new GPathObject(lPointNum, pPoint, lLineNum, pLine, ptArrow, nAngle, lTailNum, pArrowTail);
    }

    public static Bundle disperseGPathObject(GPathObject cPath) {

        Bundle bundle = new Bundle();
        int lPointNum = cPath.lPointNum;
        bundle.putInt(POINT_NUM, lPointNum);

        GPointObject pPoint[] = cPath.pPoint;
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        // The loops run to the object's count fields, not to the array lengths, so each array must
        // be at least as long as its count.
        for (int i = 0; i < lPointNum; i++) {
            list.add(PointObjectInfo.disperseGPointObject(pPoint[i]));
        }
        bundle.putParcelableArrayList(POINTS, list);

        int lLineNum = cPath.lLineNum;
        bundle.putInt(LINE_NUM, lLineNum);
        GLineObject pLine[] = cPath.pLine;
        list = new ArrayList<Bundle>();
        for (int i = 0; i < lLineNum; i++) {
            list.add(LineObjectInfo.disperseGLineObject(pLine[i]));
        }
        bundle.putParcelableArrayList(LINES, list);

        // ptArrow is read directly, so the path passed in needs a non-null arrow coordinate.
        bundle.putInt(ARROW_X, cPath.ptArrow.x);
        bundle.putInt(ARROW_Y, cPath.ptArrow.y);
        bundle.putInt(ANGLE, cPath.nAngle);

        int lTailNum = cPath.lTailNum;
        bundle.putInt(TAIL_NUM, lTailNum);
        GLineObject pArrowTail[] = cPath.pArrowTail;
        list = new ArrayList<Bundle>();
        for (int i = 0; i < lTailNum; i++) {
            list.add(LineObjectInfo.disperseGLineObject(pArrowTail[i]));
        }
        bundle.putParcelableArrayList(TAILS, list);

        return bundle;
    }
}
