/*
 * Holds a satellite count sample with its data type and tick time. The count is stored as given,
 * so zero or negative values pass through unchanged.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

/**
 * Satellite number data
 */
public class GGpsSataNum {
	//Data type
	public GLocDataType euDataType;
	//Number
	public int nNum;
	public int nTickTime;
	
	public GGpsSataNum(int nDataType, int nNum, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.nNum = nNum;
		this.nTickTime = nTickTime;
	}
}
