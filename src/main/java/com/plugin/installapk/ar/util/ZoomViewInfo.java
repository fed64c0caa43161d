/*
 * Converts a GZoomObject to an Android Bundle and back, so the zoom data can be passed as bundle
 * entries. disperseGZoomObject writes the remaining distance, the point and line counts with their
 * lists, the path, the car position and the car angle under the string keys below.
 * assembleGZoomObject reads the same keys back and rebuilds the object. Points, lines and the path
 * become nested bundles through PointObjectInfo, LineObjectInfo and PathObjectInfo.
 */
package com.plugin.installapk.ar.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;
import com.autonavi.xm.navigation.server.map.GPathObject;
import com.autonavi.xm.navigation.server.map.GPointObject;
import com.autonavi.xm.navigation.server.map.GZoomObject;

import java.util.ArrayList;

public class ZoomViewInfo {
	/**
	 * Both methods use these keys; if a key changes on one side only, the other side reads 0 or
	 * null for that entry.
	 */
	public static final String REMAIN_DIS = "ZOOMVIEW_REMAIN_DIS";
	public static final String POINT_NUM = "ZOOMVIEW_POINT_NUM";
	public static final String POINT_ARRAY = "ZOOMVIEW_POINT_ARRAY";
	public static final String LINE_NUM = "ZOOMVIEW_LINE_NUM";
	public static final String LINE_ARRAY = "ZOOMVIEW_LINE_ARRAY";
	public static final String PATH = "ZOOMVIEW_PATH";
	public static final String CAR_POS_X = "ZOOMVIEW_CAR_POS_X";
	public static final String CAR_POS_Y = "ZOOMVIEW_CAR_POS_Y";
	public static final String CAR_ANGLE = "ZOOMVIEW_CAR_ANGLE";
	
	// assemble GZoomObject from bundle
	public static GZoomObject assembleGZoomObject(Bundle inBundle) {
		int lRemainDis;
		int lPointNum;
		ArrayList<Bundle> pointBundles;
		GPointObject[] pointArray;
		int lLineNum;
		ArrayList<Bundle> lineBundles;
		GLineObject[] lineArray;
		GPathObject pathIns;
		int xCenter,yCenter;
		GCoord stCarPos;
		int nCarAngle;
		
		lRemainDis = inBundle.getInt(REMAIN_DIS);
		lPointNum = inBundle.getInt(POINT_NUM);
		pointBundles = inBundle.getParcelableArrayList(POINT_ARRAY);
		// The array is sized by POINT_NUM, not by the list, so the list must hold at least that
		// many bundles. A missing POINT_NUM reads as 0, which gives an empty array and leaves the
		// list untouched.
		pointArray = new GPointObject[lPointNum];
		for (int i =0;i<lPointNum;++i)
		{
			pointArray[i] = PointObjectInfo.assembleGPointObject(pointBundles.get(i));
		}
		
		lLineNum = inBundle.getInt(LINE_NUM);
		lineBundles = inBundle.getParcelableArrayList(LINE_ARRAY);
		lineArray = new GLineObject[lLineNum];
		for (int i =0;i<lLineNum;++i)
		{
			lineArray[i] = LineObjectInfo.assembleGLineObject(lineBundles.get(i));
		}

		pathIns = PathObjectInfo.assembleGPathObject(inBundle.getBundle(PATH));
		xCenter = inBundle.getInt(CAR_POS_X);
		yCenter = inBundle.getInt(CAR_POS_Y);
		stCarPos = new GCoord(xCenter,yCenter);

		nCarAngle = inBundle.getInt(CAR_ANGLE);
		
		// Only the values read above are passed in. The later constructor arguments get fixed
		// zeros and nulls, so whatever those fields held on the dispersing side is not restored.
		return new GZoomObject(lRemainDis,lPointNum,pointArray,lLineNum,lineArray,pathIns,stCarPos,nCarAngle,0,null,0,null,0,null,0);
	}
	
	// disperse GZoomObject to bundle
	public static Bundle disperseGZoomObject(GZoomObject zoom) {
		Bundle outBundle = new Bundle();
		int lRemainDis;
		int lPointNum;
		GPointObject[] points;
		ArrayList<Bundle> pointBundles;
		int lLineNum;
		GLineObject[] lines;
		ArrayList<Bundle> lineBundles;
		GPathObject path;
		int xCenter,yCenter;
		int i;
		int nCarAngle;
		
		// 1.RemainDis
		lRemainDis = zoom.lRemainDis;
		outBundle.putInt(REMAIN_DIS, lRemainDis);
		
		// 2.lPointNum points
		lPointNum = zoom.lPointNum;
		outBundle.putInt(POINT_NUM, lPointNum);
		points = zoom.pPoint;
		pointBundles = new ArrayList<Bundle>();
		// Exactly lPointNum entries are read from pPoint, so the array must be at least that long.
		// The stored list length then matches POINT_NUM for the reader.
		for (i=0;i<lPointNum;++i)
		{
			pointBundles.add(PointObjectInfo.disperseGPointObject(points[i]));
		}
		outBundle.putParcelableArrayList(POINT_ARRAY, pointBundles);
		
		// 3.lLineNum
		lLineNum = zoom.lLineNum;
		outBundle.putInt(LINE_NUM, lLineNum);
		lines = zoom.pLine;
		lineBundles = new ArrayList<Bundle>();
		for (i=0;i<lLineNum;++i)
		{
			lineBundles.add(LineObjectInfo.disperseGLineObject(lines[i]));		
		}
		outBundle.putParcelableArrayList(LINE_ARRAY, lineBundles);
		// 3 path
		path = zoom.Path;
		outBundle.putBundle(PATH, PathObjectInfo.disperseGPathObject(path));
		
		//4 stCarPos
		xCenter = zoom.stCarPos.x;
		// The position is split into two int keys, and assembleGZoomObject builds a new GCoord
		// from them; stCarPos must be non-null here.
		outBundle.putInt(CAR_POS_X, xCenter);
		yCenter = zoom.stCarPos.y;
		outBundle.putInt(CAR_POS_Y, yCenter);
		
		//5 nCarAngle
		nCarAngle = zoom.nCarAngle;
		outBundle.putInt(CAR_ANGLE, nCarAngle);
		return outBundle;
	}
	

}
