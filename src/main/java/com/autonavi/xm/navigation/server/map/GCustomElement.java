/*
 * Places one custom icon, selected by its index into an image array, at position x,y.
 */
package com.autonavi.xm.navigation.server.map;

public class GCustomElement
{

	public GCustomElement(int imageIndex, int x, int y)
	{
		super();
		this.imageIndex = imageIndex;
		this.x = x;
		this.y = y;
	}

	public int imageIndex; // 在imageArray的位置
	public int x; // 图标的位置x
	public int y; // 图标的位置y
}
