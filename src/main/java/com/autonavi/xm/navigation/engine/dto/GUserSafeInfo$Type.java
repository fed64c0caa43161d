package com.autonavi.xm.navigation.engine.dto;

/**
 * Speed-limit types occupy the contiguous range 26 to 37, and camera types are 3 and 38 to 40.
 * TypeToCategory switches on these values, so they must stay distinct.
 */
public class GUserSafeInfo$Type {
				/** Speedlimit sign*/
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
				
				/** Monitoring */
				public static final int TYPE_SURVEILLANCE_CAMERA = 3;
				/** Limiting monitoring*/
				public static final int TYPE_RESTRICTION_CAMERA = 38;
				/** Illegal monitoring*/
				public static final int TYPE_ILLEGAL_CAMERA = 39;
				/** Lane monitoring*/
				public static final int TYPE_LANE_CAMERA = 40;

	}
