/*
 * Maps native safety-zone category codes to enum constants. valueOf(int) scans values() and
 * returns the constant whose nativeValue matches, or null for a code none carries, such as 2.
 */
package com.autonavi.xm.navigation.server.safe;

public enum GSafeCategory
{
	/** 超速 */
	GSAFE_CATEGORY_SPEEDLIMIT	(1),
	/** 区间测速*/
	GSAFE_CATEGORY_RESTRICTION_CAMERA	(4),
	/** 非法障碍*/
	GSAFE_CATEGORY_ILLEGAL_CAMERA(5),
	/** 电子眼*/
	GSAFE_CATEGORY_SURVEILLANCE_CAMERA (28),
	/** 道路信息*/
	GSAFE_CATEGORY_LANE_CAMERA (29),
	/** 所有安全区内项目 */
	GSAFE_CATEGORY_ALL (256);

	/**
	 * The constructor overwrites this initializer for every constant, so each constant holds the
	 * code listed beside it.
	 */
	public int nativeValue = 28;

	private GSafeCategory(int i)
	{
		nativeValue = i;
	}

	public final static GSafeCategory valueOf(int i)
	{
		GSafeCategory eLine = null;
		for(GSafeCategory line : values()){
			if(line.nativeValue == i){
				return line;
			}
		}
		return eLine;
	}

}
