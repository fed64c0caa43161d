/*
 * Snapshot of the car marker on the map: its snapped coordinate, heading and marker ID, plus the
 * ID and name of the road it sits on.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GCarInfo
{
	public GCoord Coord; // 对齐后的车标坐标
	public short nAzimuth; // 车标角度
	public short nID; // 车标ID
	public int nRoadID; // 道路ID
	public String szRoadName; // 道路名称

	public GCarInfo()
	{

	}

	public GCarInfo(GCoord coord, short nAzimuth, short nID, int nRoadID, String szRoadName)
	{
		this.Coord = coord;
		this.nAzimuth = nAzimuth;
		this.nID = nID;
		this.nRoadID = nRoadID;
		this.szRoadName = szRoadName;
	}
}
