package com.autonavi.xm.navigation.engine.dto;

//the weather conditions summary of multiple cities
public class GWeatherInfoSummaryResult {
	//the number of the weather summary of the city
	public int nSummaryNum;
    //the content of the weather conditions summary of the cities
	public GWeatherInfoSummary[] pstWeatherInfoSummarys;
	
	/**
	 * nSummaryNum is stored separately from the array, and the array is kept by reference, not
	 * copied.
	 */
	public GWeatherInfoSummaryResult(int nSummaryNum,
			GWeatherInfoSummary[] pstWeatherInfoSummarys){
		this.nSummaryNum = nSummaryNum;
		this.pstWeatherInfoSummarys = pstWeatherInfoSummarys;
		
		return ;
	}
};
