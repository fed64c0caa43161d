/*
 * Pairs an administrative code with its name; the no-argument constructor sets the code to 0 and
 * the name to null.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 行政区信息
 *
 */
public class GAdareaInfo {

	public GAdareaInfo() {
		lAdminCode = 0;
		szAdminName = null;
	}

	public GAdareaInfo(int lAdminCode, String szAdminName) {
		this.lAdminCode = lAdminCode;
		this.szAdminName = szAdminName;
	}

	public int lAdminCode;
	public String szAdminName;

}
