/*
 * Flattens a path object into a Bundle and rebuilds it, handing each point to PointObjectInfo and
 * each line and arrow-tail line to LineObjectInfo. A path holds three counted groups (points,
 * lines, arrow tails) plus an arrow coordinate and angle. Each group is written as a count key and
 * a list of nested bundles, and the assembler reads the same count to size its array and walk the
 * list. Both sides must use the same key constants; since every value is keyed, the order of
 * writes does not matter.
 */
package com.plugin.installapk.ar.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;
import com.autonavi.xm.navigation.server.map.GPathObject;
import com.autonavi.xm.navigation.server.map.GPointObject;

import java.util.ArrayList;

public class PathObjectInfo {
	
	public static final String POINTS = "PATH_POINTS";
    public static final String POINT_NUM = "PATH_POINT_NUM";
    public static final String LINES = "PATH_LINES";
    public static final String LINE_NUM = "PATH_LINE_NUM";
    public static final String ARROW_X = "PATH_ARROW_X";
    public static final String ARROW_Y = "PATH_ARROW_Y";
    public static final String ANGLE = "PATH_ANGLE";
    public static final String TAIL_NUM = "PATH_TAIL_NUM";
    public static final String TAILS = "PATH_TAILS";
	
	public static GPathObject assembleGPathObject(Bundle bundle){
		int lPointNum = bundle.getInt(POINT_NUM);
		ArrayList<Bundle> bundlesPoint = bundle.getParcelableArrayList(POINTS);
		GPointObject[] pPoint = new GPointObject[lPointNum];
		for(int i=0; i<lPointNum; i++){
			pPoint[i] = PointObjectInfo.assembleGPointObject(bundlesPoint.get(i));
		}
		int lLineNum = bundle.getInt(LINE_NUM);
		ArrayList<Bundle> bundlesLine = bundle.getParcelableArrayList(LINES);
		GLineObject[] pLine = new GLineObject[lLineNum];
		for(int i=0; i<lLineNum; i++){
			pLine[i] = LineObjectInfo.assembleGLineObject(bundlesLine.get(i));
		}
		int xArrow = bundle.getInt(ARROW_X);
		int yArrow = bundle.getInt(ARROW_Y);
		// The arrow is stored as two separate ints rather than as a nested bundle, so it is
		// rebuilt here from the X and Y keys.
		GCoord ptArrow = new GCoord(xArrow, yArrow);
		int nAngle = bundle.getInt(ANGLE);
		int lTailNum = bundle.getInt(TAIL_NUM);
		ArrayList<Bundle> bundlesArrow = bundle.getParcelableArrayList(TAILS);
		// Tail lines reuse the line assembler, so each tail bundle must carry the LineObjectInfo
		// keys.
		GLineObject[] pArrowTail = new GLineObject[lTailNum];
		for(int i=0; i<lTailNum; i++){
			pArrowTail[i] = LineObjectInfo.assembleGLineObject(bundlesArrow.get(i));
		}
		return new GPathObject(lPointNum, pPoint, lLineNum, pLine, ptArrow, nAngle, lTailNum, pArrowTail);
	}
	
	
	/**
	 * pathObject and its ptArrow must be non-null. Each list holds exactly the number of entries
	 * stored under its count key, which is what the assembler reads back.
	 */
	public static Bundle disperseGPathObject(GPathObject pathObject){
		Bundle bundle = new Bundle();
		// Point objects
		int lPointNum = pathObject.lPointNum;
		// Counts are written from the object's count fields, not from the array lengths, so each
		// array must hold at least that many elements.
		bundle.putInt(POINT_NUM, lPointNum);
		GPointObject[] pPoint = pathObject.pPoint;
		ArrayList<Bundle> bundlesPoint = new ArrayList<Bundle>();
		for(int i=0; i<lPointNum; i++){
			bundlesPoint.add(PointObjectInfo.disperseGPointObject(pPoint[i]));
		}
		bundle.putParcelableArrayList(POINTS, bundlesPoint);
		// Line objects
		int lLineNum = pathObject.lLineNum;
		bundle.putInt(LINE_NUM, lLineNum);
		GLineObject[] pLine = pathObject.pLine;
		ArrayList<Bundle> bundlesLine = new ArrayList<Bundle>();
		for(int i=0; i<lLineNum; i++){
			// A null line element makes disperseGLineObject return null, which is added to the
			// list as a null entry.
			bundlesLine.add(LineObjectInfo.disperseGLineObject(pLine[i]));
		}
		bundle.putParcelableArrayList(LINES, bundlesLine);
		// arrow
		bundle.putInt(ARROW_X, pathObject.ptArrow.x);
		bundle.putInt(ARROW_Y, pathObject.ptArrow.y);
		bundle.putInt(ANGLE, pathObject.nAngle);
		int lTailNum = pathObject.lTailNum;
		bundle.putInt(TAIL_NUM, lTailNum);
		GLineObject[] pArrowTail = pathObject.pArrowTail;
		ArrayList<Bundle> bundlesArrow = new ArrayList<Bundle>();
		for(int i=0; i<lTailNum; i++){
			bundlesArrow.add(LineObjectInfo.disperseGLineObject(pArrowTail[i]));
		}
		bundle.putParcelableArrayList(TAILS, bundlesArrow);
		return bundle;
	}

}
