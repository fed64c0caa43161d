/*
 * Carries a count and an int array of codes, both stored as given with no length check.
 */
package com.autonavi.xm.navigation.server.guide;

public class GRouteErrorInfo {

	public int			nNumberOfList;			// 行政区划代码列表个数
	public int[]		pAdminCodeList;		// 行政区划代码列表

	public GRouteErrorInfo(int nNumberOfList, int[] pAdminCodeList) {
		this.nNumberOfList = nNumberOfList;
		this.pAdminCodeList = pAdminCodeList;
	}
}
