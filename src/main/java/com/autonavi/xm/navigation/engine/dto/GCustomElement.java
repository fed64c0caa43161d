/*
 * Holds a public imageIndex plus x and y, which have package-only access.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCustomElement {
	public int imageIndex;
	
	int x;
	int y;
	
	public GCustomElement(int imageIndex, int x, int y) {
		this.imageIndex = imageIndex;
		this.x = x;
		this.y = y;
	}
}
