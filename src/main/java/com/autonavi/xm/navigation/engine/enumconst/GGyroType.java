/*
 * Gyroscope types paired with explicit native codes 0 to 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GGyroType{//陀螺仪类型
	GGYRO_TYPE_100DEGREE(0),
	GGYRO_TYPE_VOLTAGE(1),//电压
	GGYRO_TYPE_ANGULAR_SPEED(2);//角速度
	public int nativeValue;

	GGyroType(int value) {
		this.nativeValue = value;
	}

	/**
	 * Scans for an exact code match; values outside 0..2 return null instead of throwing.
	 */
	public static GGyroType valueOf(int value) {
		for (GGyroType type : GGyroType.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
