package com.autonavi.xm.navigation.engine.dto;

//occurrence of catastrophic weather in each day
public class GWeatherInfo {
	//simple information of catastrophic weather
	public GWeatherInfoSummary stWeatherInfoSummary;
	//detailed information of a catastrophic weather
	public GWeatherInfoDetail stWeatherInfoDetail;
	
	/**
	 * Pairs one day's summary with its detail; both are kept by reference, not copied.
	 */
	public GWeatherInfo(GWeatherInfoSummary stWeatherInfoSummary,
			GWeatherInfoDetail stWeatherInfoDetail){
		this.stWeatherInfoSummary = stWeatherInfoSummary;
		this.stWeatherInfoDetail = stWeatherInfoDetail;
		
		return ;
	}	
	
}
