/*
 * Introduction content types, identified by declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GTIntroductionType
{
	/** ad区域类型*/
	GT_INTRODUCTION_TYPE_ADAREA,
	
	/** poi & ad */
	GT_INTRODUCTION_TYPE_ATTRACTIONS ,
	
	/** 商旅 */
	GT_INTRODUCTION_TYPE_ROUTES ,
	
	;
	
	/**
	 * Ordinal scan: 0–2 map to constants, any other input returns null.
	 */
	public static GTIntroductionType valueOf( int ordinal )
	{
		GTIntroductionType ret = null;
		for ( GTIntroductionType temp:values() )
		{
			if ( temp.ordinal() ==ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
