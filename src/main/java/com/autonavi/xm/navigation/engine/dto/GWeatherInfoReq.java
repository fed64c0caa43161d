package com.autonavi.xm.navigation.engine.dto;

//request conditions for the weather of the specified city
public class GWeatherInfoReq {
	//the administrative district coding for the weather conditions of the city
	public int nAdcode;
	//days required
	public int nDayNum;
	
	/**
	 * Stores the city code and day count without range checks.
	 */
	public GWeatherInfoReq(int nAdcode,int nDayNum){
		this.nAdcode = nAdcode;
		this.nDayNum = nDayNum;
		
		return ;
	}
}
