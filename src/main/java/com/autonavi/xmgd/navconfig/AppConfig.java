package com.autonavi.xmgd.navconfig;

/**
 * Build settings of the app that its requests carry.
 */
public class AppConfig {
	/** System code of the app, the "syscode" of every request (see RouteAroundHelper.sdkVersion). */
	public static int sysCode = RouteAroundHelper.sdkVersion;
}
