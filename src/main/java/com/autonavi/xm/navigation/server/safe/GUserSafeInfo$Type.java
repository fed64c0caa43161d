package com.autonavi.xm.navigation.server.safe;

/**
 * A separate numbering from GSafeCategory values (surveillance camera is 3 here, 28 there);
 * convert with CategoryToType and TypeToCategory. Speed limits occupy 26 to 37.
 */
public class GUserSafeInfo$Type {
	public static final int TYPE_SURVEILLANCE_CAMERA = 3;
	public static final int TYPE_SPEEDLIMIT1 = 26;
	public static final int TYPE_SPEEDLIMIT2 = 27;
	public static final int TYPE_SPEEDLIMIT3 = 28;
	public static final int TYPE_SPEEDLIMIT4 = 29;
	public static final int TYPE_SPEEDLIMIT5 = 30;
	public static final int TYPE_SPEEDLIMIT6 = 31;
	public static final int TYPE_SPEEDLIMIT7 = 32;
	public static final int TYPE_SPEEDLIMIT8 = 33;
	public static final int TYPE_SPEEDLIMIT9 = 34;
	public static final int TYPE_SPEEDLIMIT10 = 35;
	public static final int TYPE_SPEEDLIMIT11 = 36;
	public static final int TYPE_SPEEDLIMIT12 = 37;
	public static final int TYPE_RESTRICTION_CAMERA = 38;
	public static final int TYPE_ILLEGAL_CAMERA = 39;
	public static final int TYPE_LANE_CAMERA = 40;
}
