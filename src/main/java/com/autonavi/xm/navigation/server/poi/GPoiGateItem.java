/*
 * Describes one gate by its GPoiGateType, a map coordinate, a name and siX/siY, which place the
 * gate on its picture. Because siX and siY are shorts, they range from -32768 to 32767.
 */
package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * POI门址出入口结构描述
 *
 */
public class GPoiGateItem {

	public GPoiGateItem() {
		eGateType = null;
		siX = 0;
		siY = 0;
		Coord = null;
		szGateName = null;
	}

	public GPoiGateItem(GPoiGateType eGateType, short siX, short siY,
			GCoord Coord, String szGateName) {
		this.eGateType = eGateType;
		this.siX = siX;
		this.siY = siY;
		this.Coord = Coord;
		this.szGateName = szGateName;
	}

	 /** 出入口类型 */
	public GPoiGateType eGateType;
	  /** 对应出入口图片X坐标 */
	public short siX;
	  /** 对应出入口图片Y坐标 */
	public short siY;
	 /** 出入口位置 */
	public GCoord Coord;
	 /** 出入口名称 */
	public String	szGateName;
}
