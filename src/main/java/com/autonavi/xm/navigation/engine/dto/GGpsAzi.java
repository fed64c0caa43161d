/*
 * Holds one GPS azimuth sample as a double, with its data type converted from an int code and its
 * tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsAzi {
	//Data type
	public GLocDataType euDataType;
	public double dAzi;
	public int nTickTime;
	
	public GGpsAzi(int nDataType, double dAzi, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.dAzi = dAzi;
		this.nTickTime = nTickTime;
	}
}
