package com.autonavi.xm.navigation.engine.dto;

/**
 * Event information List
 */
public class GEventInfoList {
	//Event Information Array
	public GEventInfo[] pEventInfo;
	//Event number
	public int nEventCount;
	
	/**
	 * The array comes first and the count second, the reverse of the other list classes. The count
	 * is not checked against the array length.
	 */
	public GEventInfoList (GEventInfo[] pEventInfo, int nEventCount)
	{
		this.pEventInfo = pEventInfo;
		this.nEventCount = nEventCount;
	}
}
