/*
 * Kinds of map zoom-level change passed to the engine as int codes.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图视图级别。
 */
public enum GSetMapViewLevel
{
	/** 地图内切变 */
	GSETMAPVIEW_LEVEL_IN(0),
	
	/** 地图外切变 */
	GSETMAPVIEW_LEVEL_OUT(1),
	
	/** 任意整级别 */
	GSETMAPVIEW_LEVEL_ANY(2),
	
	/** 地图无级/有级内部切换 */
	GSETMAPVIEW_LEVEL_STEPLESS_IN(3),
	
	/** 无级到有级 */
	GSETMAPVIEW_LEVEL_STEPLESS_OUT(4),
	
	/** 无级有级停止当前动画 */
	GSETMAPVIEW_LEVEL_STEPLESS_STOP(5),
	;
	
	public int nativeValue;
	
	GSetMapViewLevel(int val)
	{
		nativeValue = val;
	}
	
	/**
	 * Scans by nativeValue, which here equals the ordinal, so 0–5 map to constants and any other
	 * value returns null.
	 */
	public static final GSetMapViewLevel valueOf(int value)
	{
		GSetMapViewLevel ret = null;
		for (GSetMapViewLevel t : GSetMapViewLevel.values())
		{
			if ( t.nativeValue==value )
			{
				ret = t;
				break;
			}
		}
		return ret;
	}
}
