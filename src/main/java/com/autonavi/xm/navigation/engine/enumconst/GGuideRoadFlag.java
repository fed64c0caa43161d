/*
 * Custom road flags for guidance, each a single bit; bits 3 and 4 have no constant between CAR and
 * NOTPASSED.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGuideRoadFlag {//引导道路自定义标志
	G_GUIDE_ROAD_FLAG_TRAFFIC_LIGHT(1<<0),//红绿灯
	G_GUIDE_ROAD_FLAG_TOLL_GATE(1<<1),		//收费站
	G_GUIDE_ROAD_FLAG_CAR(1<<2),			//轮渡
	
	G_GUIDE_ROAD_FLAG_NOTPASSED(1<<5);//未经过的节点
	public int nativeValue;

	GGuideRoadFlag(int value) {
		this.nativeValue = value;
	}

	/**
	 * Returns the constant whose bit equals the argument exactly, so 32 gives NOTPASSED and 8 or
	 * any combined mask gives null.
	 */
	public static final GGuideRoadFlag valueOf(int value) {
		for (GGuideRoadFlag type : GGuideRoadFlag.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
