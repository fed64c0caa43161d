package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GTemperature {
	//data types
	public GLocDataType euDataType;
	//Degrees
	public int nTemperature;
	//the system starts by counting (ms)
	public int nTickTime;

	public GTemperature(int euDataType, int nTemperature, int nTickTime) {
		super();
		// The raw integer becomes a GLocDataType through that enum's valueOf lookup.
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.nTemperature = nTemperature;
		this.nTickTime = nTickTime;
	}
}
