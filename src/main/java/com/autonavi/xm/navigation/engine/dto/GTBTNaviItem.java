/*
 * Wraps a single coordinate for one navigation item.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GTBTNaviItem {
	public GCoord Coord;		//坐标

	public GTBTNaviItem(GCoord Coord) {
		this.Coord = Coord;
	}
}
