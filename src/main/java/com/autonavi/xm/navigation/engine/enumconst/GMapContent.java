/*
 * Map content styles whose native value is the ordinal.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapContent{//设置地图样式内容枚举
	GMAP_CONTENT_2D,		//2D矢量图
	GMAP_CONTENT_BLOCK,		//区块图
	GMAP_CONTENT_MIX;		//混合地图
	
	/**
	 * 0 gives vector, 1 block, 2 mixed; out-of-range values return null rather than throwing.
	 */
	public static final GMapContent valueOf(int value) {
		GMapContent[] tmpArray = GMapContent.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value]
				: null;
	}
}
