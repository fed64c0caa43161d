/*
 * Route safety content flags: speed limits and camera kinds, each a native bit held as a long;
 * valueOf finds a constant by that bit value.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 路线信息内容。
 *
 */

public enum GSafetyOption
{
	/**
	 * 速度限制。
	 */
	G_SAFETY_OPTION_SPEEDLIMIT(1),				
	
	/**
	 * 限制的电子眼。
	 */
	G_SAFETY_OPTION_RESTRICTION_CAMERA(1<<1),	
	
	/**
	 * 违法电子眼。
	 */
	G_SAFETY_OPTION_ILLEGAL_CAMERA(1<<2), 		
	
	/**
	 * 监控电子眼。
	 */
	G_SAFETY_OPTION_SURVEILLANCE_CAMERA(1<<3),	
	
	/**
	 * 车道电子眼。
	 */
	G_SAFETY_OPTION_LANE_CAMERA(1<<4),			
	
	/**
	 * 其他的电子眼。
	 */
	G_SAFETY_OPTION_OTHERS(1<<5),  
	
	/**
	 * 所有的电子眼。
	 */
	G_SAFETY_OPTION_ALL(1<<8),
	;
	
	public long nativeValue;
	
	
	/**
	 * The int argument is widened into the long field, so 1<<8 is stored as 256.
	 */
	private GSafetyOption(int val)
	{
		nativeValue = val;
	}
	
	/**
	 * Needs an exact match on nativeValue: valueOf(256) returns G_SAFETY_OPTION_ALL, while a
	 * combined mask such as 3 matches no constant and returns null.
	 */
	public static final GSafetyOption valueOf(int value)
	{
		GSafetyOption ret = null;
		for (GSafetyOption option : GSafetyOption.values())
		{
			if ( option.nativeValue==value )
			{
				ret = option;
				break;
			}
		}
		return ret;
	}
}
