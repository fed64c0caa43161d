/*
 * Pixel colour formats, identified by their native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GColorFormat
{
	COLOR_FORMAT_RGB565, // 颜色格式：565。
	COLOR_FORMAT_RGB555, // 颜色格式：555。
	COLOR_FORMAT_R8G8B8, // 颜色格式：888。
	COLOR_FORMAT_R8G8B8A8; // 颜色格式：8888。 在此为图标的颜色格式

	/**
	 * Looks up by position, so 2 gives COLOR_FORMAT_R8G8B8 and -1 or 4 give null; reordering the
	 * constants changes what every native code means.
	 */
	public static final GColorFormat valueOf(int nativeValue)
	{
		GColorFormat[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
