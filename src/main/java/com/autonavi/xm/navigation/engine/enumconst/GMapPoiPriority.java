package com.autonavi.xm.navigation.engine.enumconst;

/**
 * AUTO is 0 rather than a bit; GAS takes bit 0 (1) and TOILET the top bit, 1<<15 = 32768.
 */
public enum GMapPoiPriority {// 地图POI优先显示类型枚举
	GMAP_POI_PRIORITY_AUTO(0), // 汽车服务
	GMAP_POI_PRIORITY_GAS(1 << 0),// 加油站
	GMAP_POI_PRIORITY_AUTO_4S(1 << 1), // 汽车 4S 店
	GMAP_POI_PRIORITY_CATERING(1 << 2), // 餐饮服务
	GMAP_POI_PRIORITY_MARKET(1 << 3), // 购物服务 商场
	GMAP_POI_PRIORITY_SUPERMARKET(1 << 4), // 超市
	GMAP_POI_PRIORITY_HALL(1 << 5), // 体育休闲服务 运动馆
	GMAP_POI_PRIORITY_GOLF(1 << 6), // 高尔夫球场
	GMAP_POI_PRIORITY_KTV(1 << 7), // KTV
	GMAP_POI_PRIORITY_CINEMA(1 << 8), // 影剧院
	GMAP_POI_PRIORITY_HOSPITAL(1 << 9), // 医疗保健服务
	GMAP_POI_PRIORITY_HOTEL(1 << 10), // 住宿服务
	GMAP_POI_PRIORITY_SCENIC_SPOTS(1 << 11), // 风景名胜 景点
	GMAP_POI_PRIORITY_SCHOOL(1 << 12), // 科教文化服务
	GMAP_POI_PRIORITY_PARKING(1 << 13), // 停车场
	GMAP_POI_PRIORITY_BANK(1 << 14), // 金融保险服务
	GMAP_POI_PRIORITY_TOILET(1 << 15);// 公共设施
	public int nativeValue;

	GMapPoiPriority(int value) {
		this.nativeValue = value;
	}

	/**
	 * valueOf(0) returns AUTO; masks with several bits set, e.g. GAS|HOTEL = 1025, return null.
	 */
	public static final GMapPoiPriority valueOf(int value) {
		for (GMapPoiPriority type : GMapPoiPriority.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
