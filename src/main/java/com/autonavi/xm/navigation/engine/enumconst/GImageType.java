package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Codes follow declaration order, TURN 0 through POI 6.
 */
public enum GImageType {//地图标签类型枚举
	G_IMAGE_TYPE_TURN,		//转向
	G_IMAGE_TYPE_TOUR,//旅游
	G_IMAGE_TYPE_LANE,//车道
	G_IMAGE_TYPE_2DCAR,//2D车标
	G_IMAGE_TYPE_3DCAR, //3D车标
	G_IMAGE_TYPE_EVENT, //事件
	G_IMAGE_TYPE_POI; //POI
	/**
	 * Anything outside 0..6 gives null.
	 */
	public static final GImageType valueOf(int value) {
		for (GImageType type : GImageType.values()) {
			if (type.ordinal() == value)
				return type;
		}
		return null;
	}

}
