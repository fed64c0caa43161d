/*
 * Chooses the map zoom level from the distance left to the next junction, using the 100, 250, 500
 * and 1000 metre bands. It also reports when a distance change crosses one of those band edges.
 */
package com.autonavi.xmgd.utility;

import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

//默认自动缩放算法
public class AutoZoomUtil {
	private static final int autoZoomStep[] = {100, 250, 500, 1000};
	
	/**
	 * 得到自动缩放的级别
	 * @param distance 和路口剩余的距离
	 * @return GZoomLevel
	 */
	public static GZoomLevel getAutoZoomLevel(int distance) {
		GZoomLevel zoomLevel = GZoomLevel.ZOOM_500_M;
		// A negative distance, like anything over 1000, falls to the final else and gets
		// ZOOM_500_M.
		if (distance >= 0 && distance <= 100) { //  0 ~ 100米
			zoomLevel = GZoomLevel.ZOOM_25_M;
		} else if (100 < distance && distance <= 250) {    // 100米 ~ 250米
			zoomLevel = GZoomLevel.ZOOM_50_M;
		} else if (250 < distance && distance <= 500) { // 250 ~ 500 米
			zoomLevel = GZoomLevel.ZOOM_100_M;
		} else if (500 < distance && distance <= 1000) { // 500米~1000米
			zoomLevel = GZoomLevel.ZOOM_200_M;
		} else {
			zoomLevel = GZoomLevel.ZOOM_500_M;
		}
		return zoomLevel;
	}
	
	/**
	 * 是否需要缩放
	 * @param curDistance
	 * @param nextDistance
	 * @return 两个距离是否跨越了某个缩放阈值
	 */
	public static boolean isNeedAutoZoom(int curDistance, int nextDistance) {
		boolean bNeed = false;
		int dis = 0;
		for (int i = 0; i < autoZoomStep.length; i++) {
			dis = autoZoomStep[i];
			// This is true when the two distances lie on opposite sides of a threshold. For
			// example, 260 to 240 crosses 250 and returns true, while 240 to 120 returns false.
			if ((curDistance <= dis && nextDistance > dis) 
					|| (curDistance > dis && nextDistance <= dis)) {
				bNeed = true;
				break;
			}
		}
		return bNeed;
	}
	
}
