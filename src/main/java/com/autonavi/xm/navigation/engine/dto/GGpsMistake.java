/*
 * Records a GPS error distance sample with its data type and tick time. The int type code becomes
 * a GLocDataType during construction.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsMistake {
	//Data type
	public GLocDataType euDataType;
	//Error distance
	public int nDistance;
	public int nTickTime;
	
	public GGpsMistake(int nDataType, int nDistance, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.nDistance = nDistance;
		this.nTickTime = nTickTime;
	}
}
