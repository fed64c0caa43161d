/*
 * Speed-limit announcement policies sent to the engine as ints, with lookup by position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 限速播报
 */
public enum GSafeSpeedLimitSpeak
{
	/** 播报无论是否超速 */
	GSAFE_SPEEDLIMITSPEAK_ALL(0),
	
	/** 仅播报超速 */
	GSAFE_SPEEDLIMITSPEAK_OVERSPEED(1),
	
	/** 限速区域距离*/
	GSAFE_SPEEDLIMITSPEAK_CLOSE(2);
	
	private GSafeSpeedLimitSpeak(int val)
	{
		this.nativeValue = val;
	}
	
	public int nativeValue;
	
	/**
	 * Here each nativeValue equals its ordinal (0, 1, 2), so both lookups agree; anything outside
	 * 0–2 returns null.
	 */
	public static GSafeSpeedLimitSpeak valueOf(int ordinal)
	{
		GSafeSpeedLimitSpeak ret = null;
		for ( GSafeSpeedLimitSpeak temp : values() )
		{
			if ( temp.ordinal() == ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
