/*
 * Traffic board types, each tagged with the engine's int code.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 交通标志牌类型。
 *
 */
public enum GTrafficBoardType {

	/** 单向 */
	GTRAFFIC_BOARD_TYPE_UNIDIRECTION(0),

	/**　双向 */
	GTRAFFIC_BOARD_TYPE_BIDIRECTION(1),	
	
	/**　跨城市 */
	GTRAFFIC_BOARD_TYPE_CITY(2),
	
	;
	
	public int nativeValue;

	GTrafficBoardType(int val)
	{
		nativeValue = val;
	}

	/**
	 * Scans by nativeValue, which here equals the ordinal; codes outside 0–2 return null.
	 */
	public static GTrafficBoardType valueOf(int value)
	{
		GTrafficBoardType type =null;
		for(GTrafficBoardType t:GTrafficBoardType.values())
		{
			if ( t.nativeValue == value )
			{
				type = t;
				break;
			}
		}
		return type;
	}
}
