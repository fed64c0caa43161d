/*
 * Reports what lies at the map centre: the centre coordinate, distance to the road, mesh ID, road
 * identifier, snapped road point and road name.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GMapCenterInfo
{
	public GCoord CenterCoord;// 地图中心坐标
	public int nDistanceToRoad;// 距离当前公路的距离
	public int nMeshID;// 当前车处于哪个标准图幅
	/**
	 * Negative values are sentinels rather than IDs, so check for >= 0 before using this as a road
	 * ID.
	 */
	public int nMeshRoadID;// 当前车所在路的路标 >= 0 为路id -1 -> 无路 -2 -> 上一条路 -3 -> 上上条路
	public GCoord RoadCoord;// 对齐后的路网点
	public String szRoadName;// 道路名称

	public GMapCenterInfo()
	{
		
	}
	
	public GMapCenterInfo(GCoord centerCoord, int nDistanceToRoad,
			int nMeshID, int nMeshRoadID, GCoord roadCoord, String szRoadName)
	{

		this.CenterCoord = centerCoord;
		this.nDistanceToRoad = nDistanceToRoad;
		this.nMeshID = nMeshID;
		this.nMeshRoadID = nMeshRoadID;
		this.RoadCoord = roadCoord;
		this.szRoadName = szRoadName;
	}
	
	
}
