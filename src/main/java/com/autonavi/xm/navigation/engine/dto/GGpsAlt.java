/*
 * Holds one GPS altitude sample as a double, with its data type converted from an int code and its
 * tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsAlt {
	//Data type
	public GLocDataType euDataType;
	public double dAlt;
	public int nTickTime;
	
	public GGpsAlt(int nDataType, double dAlt, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.dAlt = dAlt;
		this.nTickTime = nTickTime;
	}
}
