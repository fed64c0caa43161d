package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 缩放视野类型. Codes are positions: TURN 0, MANETURN 1, FORWARD 2.
 */
public enum GZoomViewType {
	GZOOM_VIEW_TURN,		// 命中路线
	GZOOM_VIEW_MANETURN,	// 拐角放大
	GZOOM_VIEW_FORWARD;		// 向前瞭望

	public static final GZoomViewType valueOf(int value) {
		GZoomViewType[] tmpArray = GZoomViewType.values();
		return (value >= 0 && value < tmpArray.length) ? tmpArray[value] : null;
	}
}
