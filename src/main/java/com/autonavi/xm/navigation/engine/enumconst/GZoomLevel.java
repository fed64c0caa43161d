package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Map scale levels, from the widest (500 km) to the closest (15 m). zoomValue is the level code
 * the engine takes and gives back (GDMID_MapViewZoomTo, GMapView, GMapViewInfo): it grows by one
 * per step closer, so a larger zoomValue is a closer view. ZOOM_MAX is the end mark, not a scale.
 */
public enum GZoomLevel {

	ZOOM_500_KM(0),		///< 比例尺 500KM
	ZOOM_200_KM(1),		///< 比例尺 200KM
	ZOOM_100_KM(2),		///< 比例尺 100KM
	ZOOM_50_KM(3),		///< 比例尺 50KM
	ZOOM_20_KM(4),		///< 比例尺 20KM
	ZOOM_10_KM(5),		///< 比例尺 10KM
	ZOOM_5_KM(6),		///< 比例尺 5KM
	ZOOM_2_KM(7),		///< 比例尺 2KM
	ZOOM_1_KM(8),		///< 比例尺 1KM
	ZOOM_500_M(9),		///< 比例尺 500M
	ZOOM_200_M(10),		///< 比例尺 200M
	ZOOM_100_M(11),		///< 比例尺 100M
	ZOOM_50_M(12),		///< 比例尺 50M
	ZOOM_25_M(13),		///< 比例尺 25M
	ZOOM_15_M(14),		///< 比例尺 15M
	ZOOM_MAX(15);

	public final int zoomValue;

	private GZoomLevel(int value) {
		zoomValue = value;
	}

	/**
	 * Takes the engine's level code (zoomValue); other codes return null.
	 */
	public static final GZoomLevel valueOf(int value) {
		for (GZoomLevel e : values()) {
			if (e.zoomValue == value)
				return e;
		}
		return null;
	}
}
