package com.autonavi.xmgd.logic;

/**
 * Registered and removed through the matching INaviLogic.addCallback and removeCallback overloads.
 */
public interface INaviLogic$IOnGuideEndCallback {

	/**
	 * 导航结束时调用
	 */
	public void onGuideEnd();
}
