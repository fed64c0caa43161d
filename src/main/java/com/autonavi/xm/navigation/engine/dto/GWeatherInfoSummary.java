package com.autonavi.xm.navigation.engine.dto;

//simple information of catastrophic weather
public class GWeatherInfoSummary{
	//province where city is located
	public String szProvince;
	//the city name of the weather information
	public String szCityName;
	//the city code of the weather information
	public int nAdCode;
	//low temperature (in degrees Celsius)
	public int nLowTemperature;
	//high temperature (in degrees Celsius)
	public int nHighTemperature;
	//current temperature (in degrees Celsius)
	public int nTemperature;
	//humidity
	public int nHumidity;
	//weather descriptions such as "partly clear" 
	public String szDescription;
	//the wind direction description, for instance,  "southeast".
	public String szWindDir;
	//the wind strength descriptions, e.g. "level 4"
	public String szWindPower;
	//the GKL_WEATHER_TYPE enumeration type actually returned
	public int szWeatherType;	
	//the weather information of the date
	public GDate stDate;
	//the latest UTC time of the weather information
	public GDateTime stLastUpdateTime;
	
	 /**
	  * Temperatures are whole degrees Celsius; low, high and current are stored without checking
	  * their order.
	  */
	 public GWeatherInfoSummary(String szProvince,
			 String szCityName,
			 int nAdCode,
			 int nLowTemperature,
			 int nHighTemperature,
			 int nTemperature,
	         int nHumidity,
	         String szDescription,
	         String szWindDir,
	         String szWindPower,
			 int szWeatherType,
			 GDate stDate,
			 GDateTime stLastUpdateTime){
		this.szProvince = szProvince;
		this.szCityName = szCityName;
		this.nAdCode = nAdCode;
		this.nLowTemperature = nLowTemperature;
		this.nHighTemperature = nHighTemperature;
		this.nTemperature = nTemperature;
		this.nHumidity = nHumidity;
		this.szDescription = szDescription;
		this.szWindDir = szWindDir;
		this.szWindPower = szWindPower;			
		// szWeatherType holds an int code despite its prefix, and it is stored without conversion
		// to an enum.
		this.szWeatherType = szWeatherType;
		// stDate is the day the weather applies to, while stLastUpdateTime is the UTC update time;
		// both are kept by reference.
		this.stDate = stDate;
		this.stLastUpdateTime = stLastUpdateTime;
		 
		return ;
	 }
}
