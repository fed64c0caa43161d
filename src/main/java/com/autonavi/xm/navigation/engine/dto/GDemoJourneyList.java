/*
 * Wraps a GDemoJourneyInfo array with nNumberOfDemoJourney, stored as passed; the empty
 * constructor leaves the count at 0 and the array null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDemoJourneyList {
	public int nNumberOfDemoJourney;
	public GDemoJourneyInfo[] pDemoJourney;
	
	public GDemoJourneyList()
	{
		
	}
    public GDemoJourneyList(int nNumberOfDemoJourney,
            GDemoJourneyInfo[] pDemoJourney) {
        this.nNumberOfDemoJourney = nNumberOfDemoJourney;
        this.pDemoJourney = pDemoJourney;
    }
}
