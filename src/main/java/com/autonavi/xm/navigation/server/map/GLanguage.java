/*
 * Interface languages, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GLanguage
{
	GLANGUAGE_SIMPLE_CHINESE, // 简体中文
	GLANGUAGE_ENGLISH, // 英文
	GLANGUAGE_TRADITIONAL_CHINESE; // 繁体字

	/**
	 * Looks up by position: 2 gives traditional Chinese, and 3 or negative values give null.
	 */
	public static final GLanguage valueOf(int nativeValue)
	{
		GLanguage[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
