/*
 * TMC broadcast strategy modes whose engine code is their declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * tmc导航模式
 */
public enum GTMCMode 
{
	/** 无TMC播报策略，使用普通模式*/
	GTMC_MODE_GD,
	
	/** 国际基本标准 */
	GTMC_MODE_TPEG,
	
	/** 美国版 */
	GTMC_MODE_RTIC,
	;
	
	/**
	 * Indexes values() after a bounds check; inputs outside 0–2 return null.
	 */
	public static final GTMCMode valueOf(int value)
	{
		GTMCMode[] data = GTMCMode.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
