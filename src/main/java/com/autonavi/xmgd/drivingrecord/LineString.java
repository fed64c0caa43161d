/*
 * Holds one line's coordinates in order, starting as an empty list.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xm.navigation.engine.dto.GCoord;

import java.util.ArrayList;

/**
 * 轨迹文件（KML）中的一条折线：依次经过的坐标（单位百万分之一度）。
 */
class LineString {
	ArrayList<GCoord> coordinates = new ArrayList<GCoord>();
}
