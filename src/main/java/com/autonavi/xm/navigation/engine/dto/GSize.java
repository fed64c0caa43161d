/*
 * Holds two int extents, cx and cy; the no-argument constructor leaves both zero.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSize {
	public int cx;
	public int cy;

	public GSize(int cx, int cy) {
		this.cx = cx;
		this.cy = cy;
	}
	
	public GSize() {
		
	}
}
