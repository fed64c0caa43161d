package com.autonavi.xm.navigation.engine.dto;

/**
 * One traffic event, with its place on the road, its time span and its distance from the vehicle.
 */
public class GEventInfo {
	//Object ID
	public GObjectId stObjectId;
	//Event ID
	public int nEventID;
	//MSG ID
	public int nMsgID;
	//Event location coordinates
	public GCoord stPosition;
	//Direction of the event
	public int nDir;
	//Current road event occurred
	public String szRoadName;
	//Event happened on a road section starting point
	public String szFromRoad;
	//Event occurred on a road section end
	public String szToRoad;
	//Event Start Time
	public GDateTime stuStartTime;
	//Event end time
	public GDateTime stuEndTime;
	//Event length (unit in meters)
	public int nLength;
	//Event distance from the vehicle (unit in meters)
	public int nDisToCar;
	
	/**
	 * Every object and string argument is stored by reference. Nothing checks that stuEndTime
	 * comes after stuStartTime or that the distances are non-negative.
	 */
	public GEventInfo(GObjectId stObjectId, int nEventID, int nMsgID,
			GCoord stPosition, int nDir, String szRoadName, String szFromRoad,
			String szToRoad, GDateTime stuStartTime, GDateTime stuEndTime,
			int nLength, int nDisToCar)
	{
		this.stObjectId = stObjectId;
		this.nEventID = nEventID;
		this.nMsgID = nMsgID;
		this.stPosition = stPosition;
		this.nDir = nDir;
		this.szRoadName = szRoadName;
		this.szFromRoad = szFromRoad;
		this.szToRoad = szToRoad;
		this.stuStartTime = stuStartTime;
		this.stuEndTime = stuEndTime;
		this.nLength = nLength;
		this.nDisToCar = nDisToCar;
	}
}
