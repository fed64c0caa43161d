/*
 * Bundles a GAdareaInfo array with a separate int count; both are stored as given, with no check
 * that the count equals the array length.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 行政区信息列表
 *
 */
public class GAdareaInfoList {

	public GAdareaInfoList() {
		lNumberOfAdareaInfo = 0;
		pAdareaInfo = null;
	}

	public GAdareaInfoList(int lNumberOfAdareaInfo, GAdareaInfo[] pAdareaInfo) {
		this.lNumberOfAdareaInfo = lNumberOfAdareaInfo;
		this.pAdareaInfo = pAdareaInfo;
	}
	public int lNumberOfAdareaInfo;
	public GAdareaInfo[] pAdareaInfo;

}
