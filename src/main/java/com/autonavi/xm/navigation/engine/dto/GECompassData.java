/*
 * Carries one electronic compass reading: data type, device attitude, azimuth and tick time. The
 * raw type int is mapped to GLocDataType on construction.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

/**
 * Electronic compass data
 */
public class GECompassData {
	//Data type
	public GLocDataType euDataType;
	public int n8DeviceAttitude;
	public double fAzimuth;
	public int unTickTime;
	
	public GECompassData(int nDataType, int n8DeviceAttitude, double fAzimuth, int unTickTime)
	{
		// The result depends on GLocDataType.valueOf(int). The other three arguments are stored
		// without any range check.
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.n8DeviceAttitude = n8DeviceAttitude;
		this.fAzimuth = fAzimuth;
		this.unTickTime = unTickTime;
	}
}
