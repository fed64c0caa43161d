/*
 * Pairs a GAdminCode with a GVersion; the constructor keeps both by reference.
 */
package com.autonavi.xm.navigation.engine.dto;


public class GDetourRoadCityInfo {
	public GAdminCode  admincode;
	public GVersion    version;
	
    public GDetourRoadCityInfo(GAdminCode admincode, GVersion version) {
        this.admincode = admincode;
        this.version = version;
    }
}
