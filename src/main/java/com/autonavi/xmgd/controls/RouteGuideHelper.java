/*
 * Holds no state, and reset has an empty body.
 */
package com.autonavi.xmgd.controls;

public class RouteGuideHelper {
	// 总是返回null
	public static RouteGuideHelper getInstance() {
		return null;
    }
	
	
	public static void reset() {
    }
}
