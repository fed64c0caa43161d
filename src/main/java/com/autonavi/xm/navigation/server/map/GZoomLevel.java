package com.autonavi.xm.navigation.server.map;

/**
 * Constants must stay ordered from largest to smallest scale, since zoomIn and zoomOut step by
 * ordinal.
 */
public enum GZoomLevel {

	ZOOM_500_KM(500000),	///< 比例尺 500KM
	ZOOM_200_KM(200000),	///< 比例尺 200KM
	ZOOM_50_KM(50000),		///< 比例尺 50KM
	ZOOM_10_KM(10000),		///< 比例尺 10KM
	ZOOM_5_KM(5000),		///< 比例尺 5KM
	ZOOM_2_KM(2000),		///< 比例尺 2KM
	ZOOM_1_KM(1000),		///< 比例尺 1KM
	ZOOM_500_M(500),		///< 比例尺 500M
	ZOOM_200_M(200),		///< 比例尺 200M
	ZOOM_100_M(100),		///< 比例尺 100M
	ZOOM_50_M(50),			///< 比例尺 50M
	ZOOM_25_M(25),			///< 比例尺 25M
	ZOOM_15_M(15);			///< 比例尺 15M
	
    public static final GZoomLevel ZOOM_LEVEL_CHINA = ZOOM_200_KM; ///< 整个中国的比例尺
    public static final GZoomLevel ZOOM_LEVEL_PROVINCE = ZOOM_50_KM; ///< 省级比例尺
    public static final GZoomLevel ZOOM_LEVEL_CITY = ZOOM_5_KM;   ///< 城市级比例尺
    public static final GZoomLevel ZOOM_LEVEL_STREET = ZOOM_50_M; ///< 城区级比例尺
	
	public final int zoomValue;
	
	private GZoomLevel(int value) {
		zoomValue = value;
	}
	
    /**
     * Takes an ordinal, not a zoomValue: valueOf(6) is ZOOM_1_KM, while valueOf(1000) returns
     * null.
     */
    public static final GZoomLevel valueOf(int value) {
    	GZoomLevel zoom[] = values();
        if (value < 0 || value >= zoom.length)
            return null;
        return zoom[value];
    }

	/**
	 * 地图放大一级
	 * @return 下一级比例尺，已是最大级别时返回自身
	 */
	public GZoomLevel zoomIn() {
		// The next ordinal is a finer scale, e.g. ZOOM_1_KM gives ZOOM_500_M.
		int currentlevel = ordinal();
		currentlevel++;
		GZoomLevel zoom[] = values();
		if (currentlevel < zoom.length)
			return zoom[currentlevel];
		return this;
	}
	
	/**
	 * 地图缩小一级
	 * @return 上一级比例尺，已是最小级别时返回自身
	 */
	public GZoomLevel zoomOut() {
		// The previous ordinal is a coarser scale, e.g. ZOOM_500_M gives ZOOM_1_KM.
		int currentlevel = ordinal();
		currentlevel--;
		GZoomLevel zoom[] = values();
		if (currentlevel >= 0)
			return zoom[currentlevel];
		return this;
	}
	
}
