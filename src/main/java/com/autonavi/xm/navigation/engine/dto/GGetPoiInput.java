package com.autonavi.xm.navigation.engine.dto;

/**
 * Input for fetching a range of POI items
 */
public class GGetPoiInput {
	/** the start index*/
	public short sIndex;
	/** the number to get*/
	public short sNumberOfItemToGet;

	public GGetPoiInput(){
		
	}
	
	/**
	 * Both values are shorts, so neither the start index nor the count can go above 32767.
	 */
	public GGetPoiInput(short sIndex, short sNumberOfItemToGet)
	{
		this.sIndex = sIndex;
		this.sNumberOfItemToGet = sNumberOfItemToGet;
	}
}
