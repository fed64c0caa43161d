/*
 * Demo-mode playback speeds, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GDemoSpeed
{
	GDEMO_SPEED_LOW, // 低（40KM/h）
	GDEMO_SPEED_NORMAL, // 正常（60 km/h）
	GDEMO_SPEED_HIGH, // 高（100 km/h）
	GDEMO_SPEED_JUMP; // 顺延虚拟跳转

	/**
	 * Looks up by position: 3 gives GDEMO_SPEED_JUMP, while 4 or -1 give null.
	 */
	public static final GDemoSpeed valueOf(int nativeValue)
	{
		GDemoSpeed[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
