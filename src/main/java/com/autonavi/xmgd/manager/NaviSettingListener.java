package com.autonavi.xmgd.manager;

/**
 * 导航设置项值变化侦听器
 */
public interface NaviSettingListener {
	/**
	 * 设置项值变化侦听方法。
	 * 
	 * @param setting
	 *            设置项。
	 * @param oldValue
	 *            原来的设置值。
	 * @param newValue
	 *            当前的设置值。
	 */
	public void onNaviSettingChanged(int setting, int oldValue, int newValue);

	/**
	 * In NaviSettings, 0 means day and 1 means night.
	 */
	public void onNaviDayNightChanged(int nightMode);
}
