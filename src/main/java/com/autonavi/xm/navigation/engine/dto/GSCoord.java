/*
 * Holds an integer x and y coordinate pair set at construction.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSCoord {
	public int x;
	public int y;

	public GSCoord(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
