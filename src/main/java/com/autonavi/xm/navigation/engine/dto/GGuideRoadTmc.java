package com.autonavi.xm.navigation.engine.dto;

/**
 * Traffic information will leave from the distance of travel
 */
public class GGuideRoadTmc {
	//Start index
	public int sIndex;
	//End index
	public int eIndex;
	//Displacement from the road section starting point , unit: meter
	public int nDisFromStart;
	//Length of the road , unit: meter
	public int nDis;
	//Road name , UTF8
	public String szRoadNames;
	//Number of events traffic
	public int nNumberOfEvent;
	//Traffic information
	public int[] pTrafficEvents;
	//Traffic congestion , invalid when the traffic information has
	public int eTrafficStream;
	//Time delay , in seconds
	public int nDelayTime;
	
	/**
	 * Leaves szRoadNames and pTrafficEvents null and all numbers 0.
	 */
	public GGuideRoadTmc(){
		
	}
	
	/**
	 * eTrafficStream stays a raw int here rather than being converted to an enum. nNumberOfEvent
	 * is not compared with the length of pTrafficEvents, and sIndex is not required to be at most
	 * eIndex.
	 */
	public GGuideRoadTmc(int sIndex, int eIndex, int nDisFromStart, int nDis, String szRoadNames,
			int nNumberOfEvent, int[] pTrafficEvents, int eTrafficStream, int nDelayTime)
	{
		this.sIndex = sIndex;
		this.eIndex = eIndex;
		this.nDisFromStart = nDisFromStart;
		this.nDis = nDis;
		this.szRoadNames = szRoadNames;
		this.nNumberOfEvent = nNumberOfEvent;
		this.pTrafficEvents = pTrafficEvents;
		this.eTrafficStream = eTrafficStream;
		this.nDelayTime = nDelayTime;
	}
}
