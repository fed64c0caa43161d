package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsPos {
	//Data type
	public GLocDataType euDataType;
	//Answer which polar, 'N'--North   'S'--South
	public byte n8NS;
	//Answer which polar, 'E' -- East 'W' -- West 
	public byte n8EW;
	public GPoint stPt;
	public GPoint stPtS;
	public int unTickTime;
	

	/**
	 * Leaves euDataType, stPt and stPtS null.
	 */
	public GGpsPos() {}

	/**
	 * n8NS and n8EW are stored as given; nothing checks them against 'N'/'S' or 'E'/'W'. Both
	 * points are kept by reference.
	 */
	public GGpsPos(int nDataType, byte n8NS, byte n8EW, GPoint stPt,
			GPoint stPtS, int unTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.n8NS = n8NS;
		this.n8EW = n8EW;
		this.stPt = stPt;
		this.stPtS = stPtS;
		this.unTickTime = unTickTime;
	}
}
