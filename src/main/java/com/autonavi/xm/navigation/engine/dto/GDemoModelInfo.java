/*
 * Holds two strings, szModelName and szSPCode, and three ints, nScaleLevel, nElevation and
 * nRadius. Both constructors only set fields, and the empty one leaves the strings null and the
 * ints 0.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDemoModelInfo {
	public String szModelName;
	public String szSPCode;
	public int nScaleLevel;
	public int nElevation;
	public int nRadius;

	public GDemoModelInfo()
	{
		
	}
	
    public GDemoModelInfo(String szModelName, String szSPCode, int nScaleLevel,
            int nElevation, int nRadius) {
        this.szModelName = szModelName;
        this.szSPCode = szSPCode;
        this.nScaleLevel = nScaleLevel;
        this.nElevation = nElevation;
        this.nRadius = nRadius;
    }
}
