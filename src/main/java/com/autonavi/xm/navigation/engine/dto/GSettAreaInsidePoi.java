/*
 * Describes one POI inside a small area by coordinate, floor and name.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSettAreaInsidePoi {
	public GCoord Coord;	//坐标	
	public String szFloor;	//楼层	
	public String szName;	//名称	
	
	public GSettAreaInsidePoi(GCoord Coord, String szFloor, String szName) {
		this.Coord = Coord;
		this.szFloor = szFloor;
		this.szName = szName;
	}
}
