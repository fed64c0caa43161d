package com.autonavi.xmgd.logic;

/**
 * Registered through INaviLogic.addCallback. The old and new limit speeds are delivered together
 * in one call.
 */
public interface INaviLogic$ISafeCallback {

	/**
	 * 限制车速改变的回调接口。
	 * 
	 * @param oldSpeed
	 *            旧的限制车速
	 * @param newSpeed
	 *            新的限制车速
	 */
	void onLimitSpeedChanged(int oldSpeed, int newSpeed);

}
