package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GGpsInfo implements Serializable {
	/**
	 * Serializing an instance also needs GDate and GTime to be serializable, unless those fields
	 * are null.
	 */
	private static final long serialVersionUID = 1L;

	public GGpsInfo() {}
	//GPS date
	public GDate date;
	//GPS time
	public GTime time;
	//Whether the GPS data is valid, 00: not valid; Non 00:Valid
	public byte nValid;
	//Satellite number
	public byte nNumberOfSatellite;
	//GPS positioning mode
	public byte nMode;
	//reserved
	public byte Reserved;	
	//speed information, unit:Km/h
	public int nSpeed;	
	//Azimuth information, unit:Degree
	public int nAzimuth;	
	//Altitude information, unit:0.01 meters
	public int nAltitude;

	/**
	 * Every byte field is stored as given. nValid follows the 0 or non-zero rule above, and
	 * nAltitude is in 0.01 m, so 12345 means 123.45 m.
	 */
	public GGpsInfo(GDate date, GTime time, byte nValid, byte nNumberOfSatellite, 
				byte nMode, byte Reserved, int nSpeed, int nAzimuth, int nAltitude)
	{
		this.date = date;
		this.time = time;
		this.nValid = nValid;
		this.nNumberOfSatellite = nNumberOfSatellite;
		this.nMode = nMode;
		this.Reserved = Reserved;
		this.nSpeed = nSpeed;
		this.nAzimuth = nAzimuth;
		this.nAltitude = nAltitude;
	}
}
