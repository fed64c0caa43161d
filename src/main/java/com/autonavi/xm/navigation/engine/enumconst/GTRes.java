/*
 * Resolution classes identified by declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GTRes {
	/** 标清 */
	GTRES_196180,

	/** 高清1 */
	GTRES_400400,

	/** 高清2 */
	GTRES_800480,
	;
	
	/**
	 * Ordinal scan: 0–2 map to constants, others return null.
	 */
	public static GTRes valueOf(int ordinal)
	{
		GTRes ret = null;
		for ( GTRes temp:values() )
		{
			if ( temp.ordinal()==ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
