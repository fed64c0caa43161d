/*
 * Options for which safety hints the client requests, each a native bit mask, with lookup by
 * declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 客户端请求安全信息内容
 */
public enum GSafeHintOption
{
	GSAFE_HINT_NONE(0),          			//什么都没有
	GSAFE_HINT_CAMERA(1<<0),          		//模拟电子眼
	GSAFE_HINT_SPEED_LIMIT(1<<1),          	//限速区域
	GSAFE_HINT_NO_SPEED_LIMIT(1<<2),       	//取消限速区域
	GSAFE_HINT_DANGERWARN(1<<3),       		//危险区域
	/**
	 * 0x0f is the union of the four single-bit options (1|2|4|8).
	 */
	GSAFE_HINT_ALL(0x0f);          			//全部信息		
	
	private GSafeHintOption(int val)
	{
		this.nativeValue = val;
	}
	
	public int nativeValue;
	
	/**
	 * Compares ordinals, so valueOf(5) returns GSAFE_HINT_ALL even though its nativeValue is 15;
	 * inputs outside 0–5 return null.
	 */
	public static GSafeHintOption valueOf(int ordinal)
	{
		GSafeHintOption ret = null;
		for ( GSafeHintOption temp : values() )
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
