package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsDop {
	//Data type
	public GLocDataType euDataType;
	//Horizontal precision factor
	public double dHDOP;
	//Vertical precision factor
	public double dVDOP;
	//Position accuracy factor
	public double dPDOP;
	//The time relative to receive data, unit: millisecond
	public int nTickTime;
	
	/**
	 * The three DOP values are stored unchanged; only the data type code goes through valueOf.
	 */
	public GGpsDop(int nDataType, double dHDOP, double dVDOP, double dPDOP, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.nTickTime = nTickTime;
		this.dHDOP = dHDOP;
		this.dVDOP = dVDOP;
		this.dPDOP = dPDOP;
	}
}
