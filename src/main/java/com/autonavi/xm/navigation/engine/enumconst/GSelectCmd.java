/*
 * Targets a query result can be resolved to, each tagged with the engine's int code.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/////////////////////////////////////////////////////////////结果查询参数
/**
 * 查询结果指令。
 */
public enum GSelectCmd 
{
	/** 查询结果到路线 */
	GSELECT_CMD_ROUTE(0),
	
	/** 查询结果到事件 */
	GSELECT_CMD_EVENT(1),
	
	/** 查询结果到坐标点 */
	GSELECT_CMD_POINT(2),
	
	/** 查询结果到交通标志牌 */
	GSELECT_CMD_TrafficBoard(3),
	
	/** tir */
	GSELECT_CMD_TIR(4),
	
	;
	
	public int nativeValue;
	
	GSelectCmd(int val)
	{
		nativeValue = val;
	}
	
	/**
	 * Returns on the first nativeValue match; codes here equal ordinals 0–4, and any other code
	 * returns null.
	 */
	public static GSelectCmd valueOf(int value)
	{
		for ( GSelectCmd e:GSelectCmd.values() )
		{
			if ( e.nativeValue==value )
			{
				return e;
			}
		}
		return null;
	}
}
