/*
 * Built-in map image kinds keyed by ordinal; MAX marks the count.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMapImageType{//地图内部图片类型
	GIMAGETYPE_3DMASK,		//3D Mask图样风格模板
	GIMAGETYPE_LOGO,		//Logo标志
	GIMAGETYPE_MAX;			//最大值
	/**
	 * Index 2 returns MAX; only negative or above-2 values yield null.
	 */
	public static final GMapImageType valueOf(int value) {
		GMapImageType[] tmpArray = GMapImageType.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
