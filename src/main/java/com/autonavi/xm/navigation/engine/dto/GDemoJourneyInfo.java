/*
 * Holds a journey name, an ID and a GCoord array; the two-argument constructor leaves stCoord
 * null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDemoJourneyInfo {
	public String szJourneyName;
	public int nID;
	public GCoord[] stCoord;

	public GDemoJourneyInfo()
	{
		
	}
    public GDemoJourneyInfo(String szJourneyName, int nID) {
        this.szJourneyName = szJourneyName;
        this.nID = nID;
    }
}
