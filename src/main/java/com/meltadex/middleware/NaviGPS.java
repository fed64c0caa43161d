/*
 * Converts the longitude and latitude in a GPSINFO in place. It derives a week count and
 * milliseconds-of-week from the record's date and time, converts the coordinates with
 * MapEngine.MEK_WGSToGD mode 1, passes them with altitude and time to MapEngine.wgtochina_lb, and
 * converts the result back with mode 0. Single-element int arrays serve as out-parameters for the
 * MapEngine calls.
 */
package com.meltadex.middleware;

import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;

public final class NaviGPS {
	private static NaviGPS instance;

	private NaviGPS() {
	}
	
	public static NaviGPS getInstance(){
		if(instance ==null){
			instance = new NaviGPS();
		}
		return instance;
	}
	
	 /** 自由环境下转化一个gps坐标数据为国测局认可的坐标数据.
	 * @param _lpConvertGPS GPS坐标对象
	 * @return 总是返回 1
	 */
	public int setGpsToGD(GPSINFO _lpConvertGPS) {
		int[] tx = { 0 };
		int[] ty = { 0 };

		// Days before each month in a non-leap year; cMonth must be 1 to 12.
		int[] nmDays = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
		int tyear = _lpConvertGPS.cYear + 2000;
		byte tmonth = _lpConvertGPS.cMonth;
		byte tday = _lpConvertGPS.cDay;
		byte hour = _lpConvertGPS.cHour;
		byte minute = _lpConvertGPS.cMinute;
		byte second = _lpConvertGPS.cSecond;
		int altitude = (int) _lpConvertGPS.dAltitude;

		// Counts days from a 1980 base: 365 per year, plus (years + 3) / 4 leap days before this
		// year, minus 6 to shift the starting day.
		int year = (tyear - 1980) * 365 + nmDays[tmonth - 1] + tday + (tyear - 1980+3) / 4 - 6;

		// The current year's leap day only counts once February has passed.
		if (((tyear % 4 == 0 && tyear % 100 != 0) || (tyear % 400 == 0))
				&& tmonth > 2)
			year++;

		int week = year / 7 + 1;
		int second_week = 0 + (year % 7) * 24 * 3600 + hour * 3600 + minute * 60
				+ second;

		// Time of week in milliseconds; the largest value, 604800000, fits in an int.
		second_week = second_week * 1000;
		
		//先转平面坐标，再转大地坐标
		int xr[] = { 0 };
		int yr[] = { 0 };
		int[] x={0};
		int[] y={0};
		x[0] = _lpConvertGPS.lLon;
		y[0] = _lpConvertGPS.lLat;
		MapEngine.MEK_WGSToGD(1, xr, yr, x, y);

		MapEngine.wgtochina_lb(1, xr[0], yr[0], altitude, week,
				second_week, tx, ty);

		//转大地坐标
		
		xr[0] = tx[0];
		yr[0] = ty[0];

		MapEngine.MEK_WGSToGD(0, xr, yr, x, y);
		
		// Only longitude and latitude are written back.
		_lpConvertGPS.lLon = x[0];
		_lpConvertGPS.lLat = y[0]; // 其它数据不用改
		
		return 1;
	}

}
