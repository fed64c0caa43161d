/*
 * TMC display options, each a one-bit native mask covering stream colouring and traffic events.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * TMC显示选项。
 */
public enum GTmcShowOption
{
	GMAP_TMC_SHOW_CITYSTREAM(1),			///< （路网按拥堵状态上色）默认导航界面显示类型
	GMAP_TMC_SHOW_ROUTESTREAM(1<<1),		///< （符合路段按路径规划上色）默认导航界面显示类型
	GMAP_TMC_SHOW_CITYEVENT(1<<2),			///< 交通事件
	GMAP_TMC_SHOW_ROUTEEVENT(1<<3),			///< 交通事件
	;
	
	public int nativeValue;
	
	
	private GTmcShowOption(int val)
	{
		nativeValue = val;
	}
	
	/**
	 * Exact match on nativeValue: valueOf(4) returns GMAP_TMC_SHOW_CITYEVENT, and a combined mask
	 * such as 3 returns null.
	 */
	public static final GTmcShowOption valueOf(int value)
	{
		GTmcShowOption ret = null;
		for (GTmcShowOption opt : GTmcShowOption.values())
		{
			if ( opt.nativeValue==value )
			{
				ret = opt;
				break;
			}
		}
		return ret;
	}
}
