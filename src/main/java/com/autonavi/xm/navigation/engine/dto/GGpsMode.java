/*
 * Holds one GPS positioning mode sample as a byte, with its data type and tick time. The
 * constructor stores cMode as given without checking its range.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsMode {
	//Data type
	public GLocDataType euDataType;
	//1 = No satellite-based 2 = 2D positioning 3 = 3D positioning 
	public byte cMode;
	public int nTickTime;
	
	public GGpsMode(int nDataType, byte cMode, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.cMode = cMode;
		this.nTickTime = nTickTime;
	}
}
