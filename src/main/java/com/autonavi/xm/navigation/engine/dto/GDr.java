package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

/**
 * GDr data
 */
public class GDr {
	//Data type
	public GLocDataType euDataType;
	//Longitude
	public int lLon;
	//Latitude
	public int lLat;
	//Azimuth
	public int nAzi;
	//Altitude
	public int nAlt;
	//Position accuracy
	public int nPosAcc;
	//Azimuth accuracy
	public int nAziAcc;
	//Altitude accuracy
	public int nAltAcc;
	//The time relative to receive data, unit: millisecond
	public int nTickTime;
	
	/**
	 * The data type arrives as an integer code and is converted through GLocDataType.valueOf. All
	 * other values are stored unchanged, with no range or unit conversion.
	 */
	public GDr(int nDataType, int lLon, int lLat, int nAzi, int nAlt, int nPosAcc, int nAziAcc, int nAltAcc, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.lLon = lLon;
		this.lLat = lLat;
		this.nAzi = nAzi;
		this.nAlt = nAlt;
		this.nPosAcc = nPosAcc;
		this.nAziAcc = nAziAcc;
		this.nAltAcc = nAltAcc;
		this.nTickTime = nTickTime;
	}
}
