/*
 * Carries an extended GPS fix: integer longitude and latitude, hemisphere marker bytes, fix
 * status, date and time split into single bytes, satellite count, and double-valued speed,
 * azimuth, HDOP and altitude. The full constructor takes every field in declaration order except
 * cMode.
 */
package com.autonavi.xm.navigation.server.location;

public class GGpsInfoEx {
	/**
	 * cMode is not a constructor parameter, so it stays 0 unless it is assigned directly after
	 * construction.
	 */
	public byte cMode;
	public int lLon; // 微度为单位的经度值
	public int lLat; // 微度为单位的纬度值
	public byte cStatus; // 定位0无效,1符合单点定位精度,2符合差分定位精度
	public byte cLongitude; // 0x45东经，0x57西经
	public byte cLatitude; // 0x4e北纬 ，0x53南纬
	/**
	 * Each date and time part is a signed byte, so it only holds -128..127; a year has to arrive
	 * already reduced to fit that range.
	 */
	public byte cYear;
	public byte cMonth;
	public byte cDay;
	public byte cHour;
	public byte cMinute;
	public byte cSecond;
	public byte cSatelliteNum; // 视野星数
	public double dSpeed; // km/h
	public double dAzimuth; // Degree 0-360
	public double dHDOP;
	public double dAltitude; // 海拔高度

	public GGpsInfoEx() {

	}

	public GGpsInfoEx(int lLon, int lLat, byte cStatus, byte cLongitude,
			byte cLatitude, byte cYear, byte cMonth, byte cDay, byte cHour,
			byte cMinute, byte cSecond, byte cSatelliteNum, double dSpeed,
			double dAzimuth, double dHDOP, double dAltitude) {
		super();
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
