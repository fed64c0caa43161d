package com.autonavi.xmgd.config;

import java.util.Date;
import java.util.GregorianCalendar;

import com.autonavi.xmgd.navconfig.RouteAroundHelper;

/**
 * The app's system code in the spellings the older screens read it under, and the date the
 * mileage campaign ends.
 */
public class CutoffDates {
	/** System code of the app (RouteAroundHelper.sdkVersion). */
	public static int SYSCODE = RouteAroundHelper.sdkVersion;
	public static int sysCode = RouteAroundHelper.sdkVersion;
	public static int syscode = RouteAroundHelper.sdkVersion;
	/** Start of the signed text of the plugin requests: the system code. */
	public static String keyPrefix = String.valueOf(RouteAroundHelper.sdkVersion);
	/** The mileage screen shows its action buttons until this day (31 December 2015, local time). */
	public static Date endDate = new GregorianCalendar(2015, 11, 31).getTime();
}
