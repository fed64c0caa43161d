package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GTrafficStream;

import java.io.Serializable;

public class GGuideRoadInfo implements Serializable {
	/**
	 * Serialization also covers stObjectId, so GObjectId must be serializable whenever that field
	 * is not null.
	 */
	private static final long serialVersionUID = 1L;
	
	//Data information of road information ID, a road section ID index
	public int nID;
	//Road section turn ID
	public int unTurnID;
	//Guide distance from the starting point of the road section, unit: meter
	public int nNextDis;
	//Guide time to the target, unit: second
	public int nNextArrivalTime;
	//Remaining distance from the current location, unit: meter
	public int nTotalRemainDis;
	//Current section name
	public String pzCurRoadName;
	//Next segment name
	public String pzNextRoadName;
	//Road congestion levels, utilizing an enumeration value defined TrafficStream
	public GTrafficStream eTrafficStream;
	//Traffic event ID
	public int nTrafficEventID;
	//City road ID
	public int nChinaRoadID;
	//Road information flag bits
	public int eFlag;
	//Distance from the car, unit: meter
	public int nDisFromCar;
	//object ID
	public GObjectId stObjectId;
	//Longitude of the car's position on the road segment
	public int lLon;
	//Latitude of the car's position on the road segment
	public int lLat;
	//The category of road highways
	public int nRoadClass;
	//Recommended lane types
	public short[] pn16Lane;
	//Number of lanes
	public int nLaneNum;
	
	/**
	 * Leaves all references null and all numbers 0.
	 */
	public GGuideRoadInfo()
	{
		
	}

	public GGuideRoadInfo(int nID, int unTurnID, int nNextDis, int nNextArrivalTime,
			int nTotalRemainDis, String pzCurRoadName, String pzNextRoadName,
			int eTrafficStream, int nTrafficEventID, int nChinaRoadID, int eFlag,
			int nDisFromCar, GObjectId stObjectId, int lLon, int lLat, int nRoadClass,
			short[] pn16Lane, int nLaneNum)
	{
		this.nID = nID;
		// Clears the sign bit so the turn ID is never negative. For example, -1 (0xFFFFFFFF)
		// becomes 2147483647 (0x7FFFFFFF).
		this.unTurnID = unTurnID & 0x7FFFFFFF;
		this.nNextDis = nNextDis;
		this.nNextArrivalTime = nNextArrivalTime;
		this.nTotalRemainDis = nTotalRemainDis;
		this.pzCurRoadName = pzCurRoadName;
		this.pzNextRoadName = pzNextRoadName;
		// Traffic state comes in as an integer code and is stored as GTrafficStream. GGuideRoadTmc
		// keeps the same information as a raw int.
		this.eTrafficStream = GTrafficStream.valueOf(eTrafficStream);
		this.nTrafficEventID = nTrafficEventID;
		this.nChinaRoadID = nChinaRoadID;
		this.eFlag = eFlag;
		this.nDisFromCar = nDisFromCar;
		this.stObjectId = stObjectId;
		this.lLon = lLon;
		this.lLat = lLat;
		this.nRoadClass = nRoadClass;
		// The lane array is shared with the caller, and nLaneNum is not checked against its
		// length.
		this.pn16Lane = pn16Lane;
		this.nLaneNum = nLaneNum;
	}
}
