package com.autonavi.xm.navigation.engine.dto;

public class GUserSafeInfoList {
	/**the number of POI items*/
	public int nNumberOfItem;
	/**Security information data*/
	public GUserSafeInfo[] pSafeInfo;
	
	/**
	 * Leaves the count at 0 and the array null.
	 */
	public GUserSafeInfoList(){
		
	}
	
	public GUserSafeInfoList(int nNumberOfItem,GUserSafeInfo[] pSafeInfo){
		this.nNumberOfItem = nNumberOfItem;
		this.pSafeInfo = pSafeInfo;
		return ;
	}
}
