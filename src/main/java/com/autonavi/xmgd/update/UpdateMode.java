package com.autonavi.xmgd.update;

/**
 * 软件更新启动方式
 */
public class UpdateMode {
	/**
	 * APK版本更新方式
	 */
	public static int MODE_APK = 0;
	/**
	 * 数据更新方式
	 */
	public static int MODE_DATA = 1;
}
