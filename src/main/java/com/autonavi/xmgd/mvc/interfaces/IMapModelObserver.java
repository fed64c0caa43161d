/*
 * Notifications from a map model: map, overview or magnifier redrawn, and simulated navigation
 * stepping, ending or pausing.
 */
package com.autonavi.xmgd.mvc.interfaces;

public interface IMapModelObserver {
	/**
	 * 地图更新时
	 */
	void onMapUpdate();
	/**
	 * 全览图更新时
	 */
	void onWholeUpdate();
	/**
	 * 放大镜更新时
	 */
	void onZoomUpdate();
	/**
	 * 模拟导航时的定位
	 */
	void onSimulating();
	/**
	 * 模拟导航时间到时
	 */
	void onSimulateStop();
	/**
	 * 模拟暂停
	 */
	void onSimulatePause();
}
