package com.autonavi.xmgd.config;

/**
 * Which road network the map data of this build comes from (AppConfig.dataSource).
 */
public class RoadNetConfig {

	private static RoadNetConfig sInstance;

	private RoadNetConfig() {
	}

	public static synchronized RoadNetConfig getInstance() {
		if (sInstance == null) {
			sInstance = new RoadNetConfig();
		}
		return sInstance;
	}

	public boolean isRoadNetFour() {
		return AppConfig.dataSource == AppConfig.DATA_SOURCE_ROADNET_FOUR;
	}
}
