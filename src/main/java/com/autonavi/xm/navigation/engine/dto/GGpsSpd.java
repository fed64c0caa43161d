/*
 * Holds one GPS speed sample as a double, together with its data type converted from an int code
 * and its tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsSpd {
	//Data type
	public GLocDataType euDataType;
	//speed information, unit:Km/h
	public double dSpd;
	public int nTickTime;
	

	public GGpsSpd(int nDataType, double dSpd, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.dSpd = dSpd;
		this.nTickTime = nTickTime;
	}
}
