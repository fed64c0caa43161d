/*
 * Directions for converting between screen and geographic coordinates, each with its native
 * integer code.
 */
package com.autonavi.xm.navigation.server;

public enum GCoordConvert {

	GCC_SCR_TO_GEO(0),
	GCC_GEO_TO_SCR(1);
	

public int nativeValue;

GCoordConvert(int type)
{
	nativeValue = type;
}

/**
 * Returns the constant with the given code, or null if none matches; for example, 0 gives
 * GCC_SCR_TO_GEO.
 */
public final static GCoordConvert valueOf(int type)
{
	for(GCoordConvert camType : GCoordConvert.values())
	{
		if(camType.nativeValue == type)
		{
			return camType;
		}
	}
	return null;
}
}
