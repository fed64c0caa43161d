/*
 * Four demo speed settings by index; valueOf(int) bounds-checks, returning GDEMO_SPEED_JUMP for 3
 * and null for negative values or 4 upward.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGPSFormat {
	GDEMO_SPEED_LOW,	// 低速
	GDEMO_SPEED_NORMAL,	// 正常速度
	GDEMO_SPEED_HIGH,	// 高速
	GDEMO_SPEED_JUMP,	// 跳跃

	;
	
	public final static GGPSFormat valueOf(int nIndex)
	{
		GGPSFormat[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
	
}
