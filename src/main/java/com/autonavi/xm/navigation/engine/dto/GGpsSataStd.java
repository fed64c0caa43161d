/*
 * Holds satellite status for one sample: a count plus four short arrays of ID, elevation, azimuth
 * and signal strength. The raw type int is converted to GLocDataType, and the tick time is kept
 * alongside.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsSataStd {
	//Data type
	public GLocDataType euDataType;
	//The Satellite count
	public short nSataCnt;
	//Satellite ID
	public short[] nSataId;
	//Satellite elevation
	public short[] nLe;
	//Satellite Azimuth
	public short[] nAzi;
	//Satellite signal strength
	public short[] nDb;
	public int nTickTime;

	public GGpsSataStd(int nDataType, short nSataCnt, short[] nId, short[] nLe, short[] nAzi, short[] nDb, int nTickTime)
	{
		this.nSataId = new short[12];
		this.nLe = new short[12];
		this.nAzi = new short[12];
		this.nDb  = new short[12];
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.nSataCnt = nSataCnt;
		// These assignments store the caller's arrays by reference. Nothing ties their lengths to
		// nSataCnt or to each other.
		this.nSataId = nId;
		this.nLe = nLe;
		this.nAzi = nAzi;
		this.nDb = nDb;
		this.nTickTime = nTickTime;
	}
}
