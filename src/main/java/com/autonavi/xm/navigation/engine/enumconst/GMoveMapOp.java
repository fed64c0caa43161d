/*
 * Map move operations keyed by ordinal, from click through drag to a direct longitude and latitude
 * move.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMoveMapOp {// 移动地图操作方式枚举
	MOVEMAP_OP_CLICK,		//点击
	MOVEMAP_OP_SWIPE,		//滑动
	MOVEMAP_OP_DRAG,		//拖拽
	MOVEMAP_OP_MOVING,		//移动中
	MOVEMAP_OP_GEO_DIRECT;	//经纬度移动
	
	/**
	 * 4 gives GEO_DIRECT; values outside 0..4 return null.
	 */
	public static final GMoveMapOp valueOf(int value) {
		GMoveMapOp[] tmpArray = GMoveMapOp.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
