/*
 * Describes one gate of a POI: its type, its position on the picture and on the map, and its
 * label.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GPoiGateType;

/*POI出口信息*/
public class GPoiGateItem {
	
	public GPoiGateType eGateType;	//出口类型
	public short siX;				//在位图上的坐标
	public short siY;
	public GCoord Coord;			
	public String szGateName;		//出口编号或名称	
	
	/**
	 * The gate type arrives as an int code and is converted through GPoiGateType.valueOf.
	 */
	public GPoiGateItem(int eGateType, short siX, short siY, GCoord Coord, String szGateName) {
		this.eGateType = GPoiGateType.valueOf(eGateType);
		this.siX = siX;
		this.siY = siY;
		this.Coord = Coord;
		this.szGateName = szGateName;
	}

	public GPoiGateItem() {
	}
}
