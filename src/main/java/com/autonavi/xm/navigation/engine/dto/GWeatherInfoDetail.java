package com.autonavi.xm.navigation.engine.dto;

//a detailed information structure of catastrophic weather
public class GWeatherInfoDetail {
	//the weather descriptions such as "light rain" during the daytime
	public String szDayDescription;
	//description of wind direction such as "north wind" during the daytime
	public String szDayWindDir;
	//wind force description such as "level 4" during the daytime 
	public String szDayWindPower;
	//the weather descriptions such as "light rain" during the night
	public String szNightDescription;
	//description of wind direction such as "north wind" during the night
	public String szNightWindDir;
	//wind force description such as "level 4" during the night
	public String szNightWindPower;
	//the number of living indexes
	public int nLivingIndexes;
	//living indexes
	public GLivingIndex[] stLivingIndexes;
	
	/**
	 * All descriptions are free text as supplied, with one set for day and one for night.
	 * nLivingIndexes is stored as passed and is not checked against the length of stLivingIndexes,
	 * so read the two together.
	 */
	public GWeatherInfoDetail(String szDayDescription,
			String szDayWindDir,
			String szDayWindPower,
			String szNightDescription,
			String szNightWindDir,
			String szNightWindPower,
			int nLivingIndexes,
			GLivingIndex[] stLivingIndexes){
		
		this.szDayDescription = szDayDescription;
		this.szDayWindDir =szDayWindDir;
		this.szDayWindPower = szDayWindPower;
		this.szNightDescription = szNightDescription;
		this.szNightWindDir = szNightWindDir;
		this.szNightWindPower = szNightWindPower;
		this.nLivingIndexes = nLivingIndexes;
		this.stLivingIndexes = stLivingIndexes;
		return ;
	};
};
