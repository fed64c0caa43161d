/*
 * Holds a city's name, administrative code and version string, with no behavior.
 */
package com.autonavi.xmgd.citydata;

public class CityDataInfo {

	/**
	 * 城市名称
	 */
	public String name;
	/**
	 * 行政代码
	 */
	public int adcode;
	/**
	 * 版本号
	 */
	public String version;
}
