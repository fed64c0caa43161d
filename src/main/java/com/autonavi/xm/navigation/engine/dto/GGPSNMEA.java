/*
 * Wraps a raw NMEA byte buffer with its data type and tick time. The array reference is stored,
 * not copied, so later writes by the caller show through.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGPSNMEA {
	//Data type
	public GLocDataType euDataType;
	public byte[] szGps;
	public int nTickTime;
	
	public GGPSNMEA(int nDataType, byte[] szGps, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.szGps = szGps;
		this.nTickTime = nTickTime;
	}
}
