/*
 * Gyro sample kinds, each tied to a native integer code from 0 to 9; codes 3 to 9 are reserved.
 */
package com.autonavi.xm.navigation.server.location;

public enum GGyroType{
	GGYRO_TYPE_100DEGREE(0x00000000), // 角度
	GGYRO_TYPE_VOLTAGE(0x00000001), // 电压
	GGYRO_TYPE_ANGULAR_SPEED (0x00000002),	// 角速度
	
	GGYRO_TYPE_RESEVE1 (0x00000003),  
	GGYRO_TYPE_RESEVE2 (0x00000004),  
	GGYRO_TYPE_RESEVE3 (0x00000005),  
	GGYRO_TYPE_RESEVE4 (0x00000006), 
	GGYRO_TYPE_RESEVE5 (0x00000007), 
	GGYRO_TYPE_RESEVE6 (0x00000008), 
	GGYRO_TYPE_RESEVE7 (0x00000009), 
	;
	
	public int nativeValue; 
	
	GGyroType(int nativeValue) 
	{ 
		this.nativeValue = nativeValue; 
	}
	/**
	 * Overloads the built-in String valueOf and searches values() linearly for a matching code; an
	 * unknown code such as 10 returns null instead of throwing.
	 */
	public static GGyroType valueOf(int nativeValue) 
	{
		for (GGyroType type : values())
		{
			if (type.nativeValue == nativeValue)
				return type;
		}
		return null;
	}
}
