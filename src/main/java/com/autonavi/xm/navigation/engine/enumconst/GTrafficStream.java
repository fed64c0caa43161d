/*
 * Traffic flow states carrying native codes 1–7.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 通行状态类型。
 */
public enum GTrafficStream 
{
	/** 通畅 */
	GTRAFFIC_STREAM_FREE(1),
	
	/** 繁忙 */
	GTRAFFIC_STREAM_BUSY(2),
	
	/** 缓慢 */
	GTRAFFIC_STREAM_SLOW(3),
	
	/** 拥挤 */
	GTRAFFIC_STREAM_CROWDED(4),
	
	/** 严重拥挤 */
	GTRAFFIC_STREAM_SEVERE_CROWDED(5),
	
	/** 未覆盖 */
	GTRAFFIC_STREAM_UNCOVERED(6),
	
	/** 无*/
	GTRAFFIC_STREAM_NONE(7),
	;
	
	
	public int nativeValue;

	GTrafficStream(int val)
	{
		nativeValue = val;
	}
	
	/**
	 * Codes start at 1, not 0, so valueOf(0) returns null, valueOf(1) returns
	 * GTRAFFIC_STREAM_FREE, and so does any code above 7.
	 */
	public static GTrafficStream valueOf(int value)
	{
		GTrafficStream t = null;
		for ( GTrafficStream tt:GTrafficStream.values() )
		{
			if ( tt.nativeValue==value )
			{
				t = tt;
				break;
			}
		}
		return t;
	}
	
}
