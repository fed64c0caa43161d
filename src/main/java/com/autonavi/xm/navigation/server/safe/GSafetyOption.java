/*
 * Pairs safety alert options with native numeric values. The first six are distinct powers of two,
 * so they can be combined as bits, and ALL is 256. valueOf(int) compares i against each value, so
 * a combined mask such as 3 matches no constant and yields null.
 */
package com.autonavi.xm.navigation.server.safe;

public enum GSafetyOption
{
	/** 超速 */
	G_SAFETY_OPTION_SPEEDLIMIT(1),
	/** 区间测速*/
	G_SAFETY_OPTION_RESTRICTION_CAMERA(2),
	/** 非法障碍物*/
	G_SAFETY_OPTION_ILLEGAL_CAMERA(4),
	/** 电子眼*/
	G_SAFETY_OPTION_SURVEILLANCE_CAMERA (8),
	/** 道路信息*/
	G_SAFETY_OPTION_LANE_CAMERA (16),
	/** 路面情况 */
	G_SAFETY_OPTION_OTHERS (32),
	/** 所有安全区内项目 */
	G_SAFETY_OPTION_ALL (256);

	public long nativeValue;

	private GSafetyOption(int i)
	{
		nativeValue = i;
	}

	public final static GSafetyOption valueOf(int i)
	{
		GSafetyOption option = null;
		for(GSafetyOption line : values()){
			if(line.nativeValue == i){
				return line;
			}
		}
		return option;
	}

}
