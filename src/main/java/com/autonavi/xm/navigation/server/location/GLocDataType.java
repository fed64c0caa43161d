/*
 * Tags each kind of location input with the integer code used on the native side, from empty data
 * and raw NMEA text, through GPS fields, compass, temperature, 3D acceleration and wheel data, to
 * gyro, pulse and DR output. The codes are not contiguous: 0x00 and 0x01, then a run from 0x11 to
 * 0x21, then 0x100, 0x200 and 0x300. Because of these gaps, a code cannot be turned into a
 * constant by ordinal; it has to be looked up by value.
 */
package com.autonavi.xm.navigation.server.location;

public enum GLocDataType  {
	
	GLOC_DATA_TYPE_EMPTY(0x00000000),	          // 空数据
    GLOC_DATA_TYPE_GPS_RAW_NMEA(0x00000001),	  // GPS的原始NMEA串
						
	GLOC_DATA_TYPE_GPS_POS(0x00000011),			  // 位置（经纬度）信息
	GLOC_DATA_TYPE_GPS_AZI(0x00000012),			  // 方位信息
	GLOC_DATA_TYPE_GPS_SPD(0x00000013),			  // 速度信息
	GLOC_DATA_TYPE_GPS_SATANUM(0x00000014),       // 参与定位卫星数，与 GLOC_DATA_TYPE_GPS_SATS信息中的nNumberOfLocation是同一个值，当没有GLOC_DATA_TYPE_GPS_SATS信息时使用此项
	GLOC_DATA_TYPE_GPS_ALT(0x00000015),			  // 海拔信息
	GLOC_DATA_TYPE_GPS_DATE(0x00000016),          // 定位时间中的日期信息
	GLOC_DATA_TYPE_GPS_TIME(0x00000017),		  // 定位时间中的时间信息
						
	GLOC_DATA_TYPE_GPS_DOP(0x00000018),			  // 精度稀释因子
	GLOC_DATA_TYPE_GPS_MISTAKE(0x00000019),       // 高程定位信息
	GLOC_DATA_TYPE_GPS_SATASTD(0x0000001a),		  // 卫星状态信息，与GLOC_DATA_TYPE_GPS_SATS信息同事出现，不能单独出现
	GLOC_DATA_TYPE_GPS_STATUS(0x0000001b),		  // 定位状态，0,1,2
	GLOC_DATA_TYPE_GPS_MODE(0x0000001c),		  // 无效，自主，差分				
						
	GLOC_DATA_TYPE_E_COMPASS(0x0000001d),		  // 电子罗盘
	GLOC_DATA_TYPE_TEMPERATURE(0x0000001e),       // 温度校正数据		
	GLOC_DATA_TYPE_ACCE3D(0x0000001f),			  // 3D加速度信息
	GLOC_DATA_TYPE_4WHEEL(0x00000020),			  // 四轮脉冲之前的非四轮脉冲
						
	GLOC_DATA_TYPE_EXTRA(0x00000021),			  // 额外信息，内涵看结构定义

	GLOC_DATA_TYPE_GYRO(0x00000100),			  // GYRO数据
	GLOC_DATA_TYPE_PULSE(0x00000200),			  // 四轮脉冲数据结构
	GLOC_DATA_TYPE_DR(0x00000300),			  // DR数据，此为DR服务对外输出数据据内容
;

	public int nativeValue; 

	GLocDataType(int nativeValue) 
	{ 
		this.nativeValue = nativeValue; 
	}
	
	

	/**
	 * Compares each constant's nativeValue in turn and returns the first match. Gaps such as 0x02
	 * or 0x22 give null, so callers must check before using the result; this method overloads the
	 * String-based valueOf and does not replace it.
	 */
	public static GLocDataType valueOf(int nativeValue) 
	{
		for (GLocDataType type : values())
		{
			if (type.nativeValue == nativeValue)
				return type;
		}
		return null;
	}
}
