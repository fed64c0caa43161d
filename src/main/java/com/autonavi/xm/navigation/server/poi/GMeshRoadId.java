/*
 * Identifies a road by a mesh number plus a road id within that mesh.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 该 POI 点点对应的道路的 MESHID 和 ROADID
 * 
 */
public class GMeshRoadId {

	public GMeshRoadId() {
		lMeshNo = 0;
		usMeshRoadID = 0;
		Reserved = 0;
	}

	public GMeshRoadId(int lMeshNo, short usMeshRoadID, short reserved) {
		this.lMeshNo = lMeshNo;
		this.usMeshRoadID = usMeshRoadID;
		this.Reserved = reserved;
	}

	public int lMeshNo;
	/**
	 * This is a signed short, so ids above 32767 read as negative unless masked with & 0xFFFF.
	 */
	public short usMeshRoadID;

	/**
	 * reserved
	 */
	public short Reserved;

}
