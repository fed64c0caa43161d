package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GGuideRoadList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public GGuideRoadList()
	{
		
	}

	/**
	 * The count is stored as given; pGuideRoadInfo's length is not checked against it.
	 */
	public GGuideRoadList(int nNumberOfRoad, GGuideRoadInfo[] pGuideRoadInfo)
	{
		this.nNumberOfRoad = nNumberOfRoad;
		this.pGuideRoadInfo = pGuideRoadInfo;
	}
	
	//The number of road segment
	public int nNumberOfRoad;
	//Drive through the road information table
	public GGuideRoadInfo[] pGuideRoadInfo;
}
