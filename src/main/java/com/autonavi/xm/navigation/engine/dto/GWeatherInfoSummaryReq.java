package com.autonavi.xm.navigation.engine.dto;

//conditions for requesting weather conditions of multiple cities
public class GWeatherInfoSummaryReq {
	//the administrative district code for all weather conditions
	public int[] pnAdcodes;
	//the required number of city weather conditions summary
	public int nCityNum;
	
	/**
	 * nCityNum is stored as passed and is not checked against the length of pnAdcodes.
	 */
	public GWeatherInfoSummaryReq(int[] pnAdcodes,
			int nCityNum){
		this.pnAdcodes = pnAdcodes;
		this.nCityNum = nCityNum;
		
		return ;
	}
}
