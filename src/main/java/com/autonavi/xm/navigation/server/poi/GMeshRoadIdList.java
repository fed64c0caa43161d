/*
 * Holds a GMeshRoadId array with an int count; both are stored unchecked, and the default
 * constructor leaves the array null.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 该 POI 点点对应的道路的 MESHID 和 ROADID 列表
 *
 */
public class GMeshRoadIdList {

	public GMeshRoadIdList() {
		lNumberOfRoadID = 0;
		pMeshRoadID = null;
	}
	public GMeshRoadIdList(int lNumberOfRoadID, GMeshRoadId[] pMeshRoadID){
		this.lNumberOfRoadID = lNumberOfRoadID;
		this.pMeshRoadID = pMeshRoadID;
	}
	public int lNumberOfRoadID;
	public GMeshRoadId []  pMeshRoadID;
}
