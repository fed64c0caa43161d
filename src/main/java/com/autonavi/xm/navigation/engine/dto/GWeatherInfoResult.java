package com.autonavi.xm.navigation.engine.dto;

//the weather of a city over a number of days
public class GWeatherInfoResult {
	//the number of days
	public int nDayNum;
	//the weather conditions of each day
	public GWeatherInfo[] stWTHDaysInfo;
	
	/**
	 * nDayNum is stored as passed, independent of the length of stWTHDaysInfo.
	 */
	public GWeatherInfoResult(int nDayNum,GWeatherInfo[] stWTHDaysInfo){
		this.nDayNum = nDayNum;
		this.stWTHDaysInfo = stWTHDaysInfo;
		
		return ;
	}
}
