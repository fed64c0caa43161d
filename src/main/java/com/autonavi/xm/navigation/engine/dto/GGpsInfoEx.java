package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS data information
 */
public class GGpsInfoEx {
	/**
	 * Leaves all numeric fields at 0 and nothing set.
	 */
	public GGpsInfoEx() {}
	//GPS positioning mode
	public byte cMode;
	//Longitude, Unit: 0.00001 Second
	public int lLon;
	//Latitude, Unit: 0.00001 Second
	public int lLat;
	//Whether the GPS data is valid, '1' = valid; '0':not valid
	public byte cStatus;
	//Longitude   E- East  W-West
	public byte cLongitude;
	//Latitude  N- North  S-South
	public byte cLatitude;
	//GPS Year
	public byte cYear;
	//GPS Month
	public byte cMonth;
	//GPS Day
	public byte cDay;
	//GPS hours
	public byte cHour;
	//GPS minutes
	public byte cMinute;
	//GPS seconds
	public byte cSecond;
	//Satellite number
	public byte cSatelliteNum;
	//speed information, unit:Km/h
	public double dSpeed;	
	//Azimuth information, unit: degree
	public double dAzimuth;	
	//Horizontal accuracy of the location
	public double dHDOP;	
	//Altitude information, unit: 0.01 meters
	public double dAltitude;

	/**
	 * cMode has no parameter here, so it stays 0 unless it is assigned after construction.
	 * dAltitude is in 0.01 m, so 850.0 means 8.5 m.
	 */
	public GGpsInfoEx(int lLon, int lLat, byte cStatus, byte cLongitude, byte cLatitude,
			byte cYear, byte cMonth, byte cDay, byte cHour, byte cMinute, byte cSecond,
			byte cSatelliteNum, double dSpeed, double dAzimuth, double dHDOP, double dAltitude)
	{
		this.lLon = lLon;
		this.lLat = lLat;
		this.cStatus = cStatus;
		this.cLongitude = cLongitude;
		this.cLatitude = cLatitude;
		this.cYear = cYear;
		this.cMonth = cMonth;
		this.cDay = cDay;
		this.cHour = cHour;
		this.cMinute = cMinute;
		this.cSecond = cSecond;
		this.cSatelliteNum = cSatelliteNum;
		this.dSpeed = dSpeed;
		this.dAzimuth = dAzimuth;
		this.dHDOP = dHDOP;
		this.dAltitude = dAltitude;
	}
}
