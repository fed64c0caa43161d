package com.autonavi.xmgd.daynight;

/**
 * 昼夜模式变化的监听，由 DayNightManager 回调。
 */
public interface DayNightListener {

	/**
	 * @param dayNightMode 0 白天，1 夜间
	 */
	public void onDayNightChanged(int dayNightMode);
}
