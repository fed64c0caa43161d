package com.autonavi.xm.navigation.engine.dto;

public class GGuideRoadNodeList {
	//Number of road segment vertices
	public int nCoordNum;
	//Road segment vertices
	public GCoord[] pCoord;
	//current car position coordinate index
	public int nCarIndex;
	
	/**
	 * nCarIndex is not checked against the bounds of pCoord or nCoordNum.
	 */
	public GGuideRoadNodeList(int nCoordNum, GCoord[] pCoord, int nCarIndex)
	{
		this.nCoordNum = nCoordNum;
		this.pCoord = pCoord;
		this.nCarIndex = nCarIndex;
	}
}
