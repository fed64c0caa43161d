package com.autonavi.xmgd.admin;

import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;

/**
 * 行政区基本信息（PoiManager.getAdminRegions 返回的没有地图数据的行政区）。
 */
public class AdminDistrict {

	/** 区域编码 */
	public GRegionCode euRegionCode;

	/** 行政区编码 */
	public int nAdCode;

	/** 是否被选中（下载列表） */
	public boolean checked;

	/** 行政区名称 */
	public String name;
}
