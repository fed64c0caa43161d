/*
 * Map view-mode switch commands, each carrying its native int code.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图视图模式。
 */
public enum GSetMapViewMode
{
	/** 下一模式*/
	GSETMAPVIEW_MODE_NEXT(0),
	
	/** 上一模式*/
	GSETMAPVIEW_MODE_PRE(1),
	
	/** 任意模式*/
	GSETMAPVIEW_MODE_ANY(2),
	
	/** 任意无3d的模式 */
	GSETMAPVIEW_MODE_ANY_NO3D(3),
	
	;
	
	public int nativeValue;
	
	GSetMapViewMode( int val )
	{
		this.nativeValue = val;
	}
	
	/**
	 * Despite the parameter name, it compares nativeValue: valueOf(3) returns
	 * GSETMAPVIEW_MODE_ANY_NO3D, and values outside 0–3 return null.
	 */
	public static GSetMapViewMode valueOf( int ordinal )
	{
		GSetMapViewMode ret = null;
		for ( GSetMapViewMode temp:GSetMapViewMode.values() )
		{
			if ( temp.nativeValue==ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
