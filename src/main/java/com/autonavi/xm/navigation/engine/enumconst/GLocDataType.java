package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Declaration order is the code: EMPTY is 0, DR is 18, and COUNT's ordinal 19 equals the number of
 * real data types.
 */
public enum GLocDataType {// gps数据类型枚举
	GLOC_DATA_TYPE_EMPTY,
	GLOC_DATA_TYPE_GPS_POS,	// gps二维数据
	GLOC_DATA_TYPE_GPS_RAW_NMEA, // gps源数据
	GLOC_DATA_TYPE_GPS_AZI, // gps航向角
	GLOC_DATA_TYPE_GPS_SPD, // gps活动速度
	GLOC_DATA_TYPE_GPS_SATANUM, // gps卫星数
	GLOC_DATA_TYPE_GPS_ALT, // gps海拔
	GLOC_DATA_TYPE_GPS_DATE, // gps日期时间
	GLOC_DATA_TYPE_GPS_DOP, // gps误差
	GLOC_DATA_TYPE_GPS_STATUS, // GPS状态
	GLOC_DATA_TYPE_E_COMPASS, // 电子罗盘
	GLOC_DATA_TYPE_ACCE3D, // 加速器
	GLOC_DATA_TYPE_GPS_MODE, // GPS模式
	GLOC_DATA_TYPE_GYRO,// --陀螺仪 Gyro
	GLOC_DATA_TYPE_PULSE,// --脉冲 pulse
	GLOC_DATA_TYPE_GPS_MISTAKE, // GPS误差范围
	GLOC_DATA_TYPE_GPS_SATASTD, // GPS星图状态

	GLOC_DATA_TYPE_TEMPERATURE, // 温度
	GLOC_DATA_TYPE_DR, // dr

	GLOC_DATA_TYPE_COUNT;

	/**
	 * New types belong before COUNT, or COUNT stops matching the count; null outside 0..19.
	 */
	public static GLocDataType valueOf(int value) {
		for (GLocDataType type : GLocDataType.values()) {
			if (type.ordinal() == value)
				return type;
		}
		return null;
	}
}
