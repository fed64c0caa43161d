/*
 * Groups the gate entries and gate pictures of one POI as two arrays stored by reference, sharing
 * one short count that is never checked against either array's length.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * POI门址出入口结构描述
 */
public class GPoiGateInfo {

	public GPoiGateInfo() {
		
		lNumberOfItem = 0;
		pGateItem = null;
		pGatePic = null;
		
	}

	public GPoiGateInfo(short lNumberOfItem, GPoiGateItem[] pGateItem,
			GPoiGatePic[] pGatePic) {
		this.lNumberOfItem = lNumberOfItem;
		this.pGateItem = pGateItem;
		this.pGatePic = pGatePic;
	}
	/** POI门址出入口图片位置数量 */
	public short lNumberOfItem;
	/** POI门址出入口信息 */
	public GPoiGateItem[] pGateItem;
	/** POI门址出入口图片 */
	public GPoiGatePic[] pGatePic;
	
}
