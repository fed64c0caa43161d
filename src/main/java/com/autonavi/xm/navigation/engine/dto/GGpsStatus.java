package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsStatus {
	//Data type
	public GLocDataType euDataType;
	//Switch
	public byte cStatus;
	//The time relative to receive data, unit: millisecond
	public int nTickTime;
	
	/**
	 * cStatus is kept as a raw byte.
	 */
	public GGpsStatus(int nDataType, byte cStatus, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.cStatus = cStatus;
		this.nTickTime = nTickTime;
	}
}
