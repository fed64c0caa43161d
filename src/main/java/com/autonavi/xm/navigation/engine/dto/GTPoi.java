/*
 * Describes one POI with ID, category, sub-level, admin code, map and navigation coordinates, name
 * and distance. The category ID is a short and the sub-level is a byte, both signed in Java. The
 * constructor takes every field in declaration order.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GTPoi {
	/* POI ID */
	public int nID;			
	/* POI分类ID */
	public short nCategoryID;
	/* POI子级别 */
	public byte nSubLevel;
	/* 保留字节 */
	public byte Reserved;
	/* POI行政区划 */
	public int nAdminCode;
	/* POI坐标 */
	public GCoord Coord;
	/* POI导航经度 */
	public int lNaviLon;	
	/* POI导航纬度 */
	public int lNaviLat;	
	/* POI名称 */
	public String szName;
	/* POI到终点的距离 */
	public int nDistance;			

	public GTPoi(int nID, short nCategoryID, byte nSubLevel, byte Reserved, int nAdminCode,
			GCoord Coord, int lNaviLon, int lNaviLat, String szName, int nDistance) {
		this.nID = nID;
		this.nCategoryID = nCategoryID;
		this.nSubLevel = nSubLevel;
		this.Reserved = Reserved;
		this.nAdminCode = nAdminCode;
		this.Coord = Coord;
		this.lNaviLon = lNaviLon;
		this.lNaviLat = lNaviLat;
		this.szName = szName;
		this.nDistance = nDistance;
	}
}
