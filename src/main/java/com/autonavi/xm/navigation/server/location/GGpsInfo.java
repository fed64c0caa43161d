/*
 * Holds one GPS fix as plain public fields: date, time, validity flag, satellite count,
 * positioning mode, speed, azimuth and altitude. It is Serializable, so a whole fix can be written
 * out or handed on as one object, and both constructors leave any field the caller doesn't pass at
 * its Java default.
 */
package com.autonavi.xm.navigation.server.location;

import com.autonavi.xm.navigation.server.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;

import java.io.Serializable;

public class GGpsInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
    
	public GDate date;//定位时间
	public GTime time;// 定位时间					
	public byte nValid;// GPS有效性，1为有效，0为当前GPS无效
	public byte nNumberOfSatellite;			// 当前搜到的卫星数
	public byte nMode;// 'N' -- 数据无效 'A' -- 自主定位 'D' -- 差分定位
	public byte Reserved;
	public int nSpeed;// 速度，单位，0.1km/小时          
	public int nAzimuth;
	public int nAltitude;

	public GGpsInfo()
	{
		
	}
	
	public GGpsInfo(GDate date, GTime time, byte nValid,
			byte nNumberOfSatellite, byte nMode, byte reserved, int nSpeed,
			int nAzimuth, int nAltitude)
	{
		this.date = date;
		this.time = time;
		this.nValid = nValid;
		this.nNumberOfSatellite = nNumberOfSatellite;
		this.nMode = nMode;
		// Assigned without "this." because the parameter is lower-case "reserved", so it does not
		// shadow the field.
		Reserved = reserved;
		this.nSpeed = nSpeed;
		this.nAzimuth = nAzimuth;
		this.nAltitude = nAltitude;
	}	
	
}
