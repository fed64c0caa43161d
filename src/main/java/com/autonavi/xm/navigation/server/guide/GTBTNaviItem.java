/*
 * Wraps a single coordinate held in a package-private field that the constructor sets.
 */
package com.autonavi.xm.navigation.server.guide;

import com.autonavi.xm.navigation.server.GCoord;

/**逐向提示信息**/
public class GTBTNaviItem {

	/**
	 * 推荐路线上逆地理位置坐标
	 **/
	GCoord Coord;

	public GTBTNaviItem(GCoord Coord) {
		this.Coord = Coord;
	}
}
