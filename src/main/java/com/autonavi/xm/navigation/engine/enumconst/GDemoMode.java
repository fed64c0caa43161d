/*
 * Normal or skip demo navigation mode; valueOf(int) checks bounds before indexing values(), so 1
 * gives GDEMO_NAVIMODE_SKIP and 2 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDemoMode {
	GDEMO_NAVIMODE_NORMAL ,	// 一般导航模式
    GDEMO_NAVIMODE_SKIP,    // 快速导航模式(忽略所有路口,行车速度自定义)

	;
	
	public final static GDemoMode valueOf(int nIndex)
	{
		GDemoMode[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
}
