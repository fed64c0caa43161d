/*
 * Names the road under the map center with its ID and coordinate; the constructor's coord
 * parameter fills CenterCoord.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 地图中心点所在道路信息结构体
 */
public class GMapCenterInfo {
	public GObjectId stRoadId;                 /**< 道路ID */
	public GCoord CenterCoord;                 /**< 中心点经纬度 */
	public String szRoadName;                  /**< 道路名称 */
	
	public GMapCenterInfo(){}
	
	public GMapCenterInfo(GObjectId stRoadId, GCoord coord, String szRoadName){
		this.stRoadId     = stRoadId;
		this.CenterCoord  = coord;
		this.szRoadName   = szRoadName;
	}
}
