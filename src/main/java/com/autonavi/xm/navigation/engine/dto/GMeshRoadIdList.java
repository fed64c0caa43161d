/*
 * Lists road IDs as a count and a GMeshRoadId array, stored without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 道路ID列表结构体
 */
public class GMeshRoadIdList {
	public int lNumberOfRoadID;		/**< 道路个数 */
	public GMeshRoadId[] pMeshRoadID;		/**< 道路ID数组 */
	
	public GMeshRoadIdList(){}
	
	public GMeshRoadIdList(int lNumberOfRoadID, GMeshRoadId[] pMeshRoadID){
		this.lNumberOfRoadID = lNumberOfRoadID;
		this.pMeshRoadID = pMeshRoadID;
	}
}
