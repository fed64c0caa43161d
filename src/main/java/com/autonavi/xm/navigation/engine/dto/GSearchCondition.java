/*
 * Bundles the inputs of a POI search: the mode, category codes, radius, optional POI index,
 * center, keyword and route POI type.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GRoutePoiType;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;

public class GSearchCondition {
	public GSearchType eSearchType;							//搜索方式
	public GPoiCatCode stCatCode;						//搜索分类编码
	public int lAroundRange;								//搜索半径
	public boolean bUsePoiIndex;							//是否使用POI编号
	public int nPoiIndex;									//POI编号
	public GCoord Coord;									//中心点
	public String szKeyword;								//关键字	
	/**
	 * This field default applies only with the no-argument constructor; the full constructor
	 * overwrites it from its int argument.
	 */
	public GRoutePoiType eRoutePoiType = GRoutePoiType.GROUTEPOI_TYPE_ALL;					//用于沿途搜索

	public GSearchCondition(int eSearchType, GPoiCatCode stCatCode,int lAroundRange,boolean bUsePoiIndex,int nPoiIndex,
		GCoord Coord,String szKeyword,int eRoutePoiType) {
		// Both enum fields are converted from int codes through their valueOf methods.
		this.eSearchType = GSearchType.valueOf(eSearchType);
		this.stCatCode = stCatCode;
		this.lAroundRange = lAroundRange;
		this.bUsePoiIndex = bUsePoiIndex;
		this.nPoiIndex = nPoiIndex;
		this.Coord = Coord;
		this.szKeyword = szKeyword;
		this.eRoutePoiType = GRoutePoiType.valueOf(eRoutePoiType);
	}

	public GSearchCondition() {
	}
}
