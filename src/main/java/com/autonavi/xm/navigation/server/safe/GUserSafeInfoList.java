/*
 * Bundles a count with an array of safety entries, and neither constructor checks the count
 * against pSafeInfo.length. The no-argument form leaves the count 0 and the array null.
 */
package com.autonavi.xm.navigation.server.safe;

public class GUserSafeInfoList {
	public int nNumberOfItem;// 安全区数目
	public GUserSafeInfo[] pSafeInfo;// 安全区信息
	
	public GUserSafeInfoList(int nNumberOfItem,GUserSafeInfo[] pSafeInfo) {
		this.nNumberOfItem = nNumberOfItem;
		this.pSafeInfo = pSafeInfo;
	
	}
	
	
	public GUserSafeInfoList() {
	
	}
	
}
