package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGpsDate {
	//Data type
	public GLocDataType euDataType;
	//GPS data is valid year, unit: Year
	public int nYear;
	//GPS data is valid for month, unit: Month
	public int nMonth;
	//Data is valid GPS date, unit: Day
	public int nDay;
	//GPS data is useful hour, unit: Hour
	public int nHour;
	//GPS data is useful minute, unit: Minute
	public int nMinute;
	//GPS data is useful second, unit:second
	public int nSecond;
	//The time relative to receive data, unit: millisecond
	public int nTickTime;
	

	/**
	 * Date and time fields are stored as given with no range check, so a month of 13 is kept as
	 * 13. Assignment order has no effect.
	 */
	public GGpsDate(int nDataType, int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSecond, int nTickTime)
	{
		this.euDataType = GLocDataType.valueOf(nDataType);
		this.nTickTime = nTickTime;
		this.nYear = nYear;
		this.nMonth = nMonth;
		this.nDay = nDay;
		this.nHour = nHour;
		this.nMinute = nMinute;
		this.nSecond = nSecond;
	}
}
