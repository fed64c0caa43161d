/*
 * Pairs a GDate with a GTime; the constructor keeps the given objects rather than copies.
 */
package com.autonavi.xm.navigation.server;

import com.autonavi.xm.navigation.engine.dto.GTime;

/**
 * 日期与时间
 */
public class GDateTime {
	public GDate date;
	public GTime time;
	
	public GDateTime() {
	}
	
	public GDateTime(GDate date, GTime time) {
		this.date = date;
		this.time = time;
	}
}
