package com.autonavi.xm.navigation.engine.dto;

public class GGuideRoadTmcList {
	
	//constant - the max journey point number
	public static final int GMAX_JOURNEY_POINT_NUM = 7;
	
	//Route distance
	public int nTotalDis;
	//Road current index
	public int nCarIndex;
	//Travel from the current departure distance , unit: meter
	public int nCarDisFromStart;
	//Travel to travel to each destination from the starting distance
	public int[][] nDestDisFromStart;
	//Number
	public int nNumberOfItem;
	//Travel through a particular road section from the starting point distance
	public GGuideRoadTmc[] pItem;
	
	public GGuideRoadTmcList(){
		
	}

	
	/**
	 * All arrays are stored by reference. nNumberOfItem is not compared with the length of pItem,
	 * and nCarIndex is not range-checked.
	 */
	public GGuideRoadTmcList(int nTotalDis, int nCarIndex, int nCarDisFromStart,
			int[][] nDestDisFromStart, int nNumberOfItem, GGuideRoadTmc[] pItem)
	{
		this.nTotalDis = nTotalDis;
		this.nCarIndex = nCarIndex;
		this.nCarDisFromStart = nCarDisFromStart;
		this.nDestDisFromStart = nDestDisFromStart;
		this.nNumberOfItem = nNumberOfItem;
		this.pItem = pItem;
	}
}
