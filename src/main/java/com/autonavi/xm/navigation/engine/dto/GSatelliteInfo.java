/*
 * Holds the in-view satellite count and array, both stored as given; the no-argument constructor
 * leaves them zero and null.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 卫星数据类(状态信息）
 */
public class GSatelliteInfo {
    public static final int MAX_SATELLITE = 12;
	public int nNumberOfInView;	
	public GSatellite[] sat;

	public GSatelliteInfo(int nNumberOfInView, GSatellite[] sat) {
		this.nNumberOfInView = nNumberOfInView;
		this.sat = sat;
	}

    public GSatelliteInfo() {
    }
}
