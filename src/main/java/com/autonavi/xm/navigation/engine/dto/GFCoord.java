package com.autonavi.xm.navigation.engine.dto;

/**
 * Coordinate with floating-point values
 */

public class GFCoord {
	/**Longitude */
	public double  x;
	/**Latitude */
	public double y;

	/**
	 * The argument order is longitude then latitude, matching x then y.
	 */
	public GFCoord(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
