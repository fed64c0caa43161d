/*
 * Defines the intent action strings shared by the city-data screens and services; each value is
 * the package prefix plus a name, and senders and receivers must use the same constant.
 */
package com.autonavi.xmgd.citydata;

public class DataUpdateAction {
	
	public static final String BROADCAST_CHECK_DATAUPDATE =
		"com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE";
	public static final String BROADCAST_EXIT_DATAUPDATE =
		"com.autonavi.xmgd.citydata.EXIT_DATAUPDATE";
	public static final String BROADCAST_ENTER_DATAUPDATE =
		"com.autonavi.xmgd.citydata.ENTER_DATAUPDATE";
	public static final String BROADCAST_EXIT_MAP = 
		"com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP";
	
	/**
	 * Sent by DataRemover with the deleted city's code in the "adminCode" extra, limited to one
	 * target package.
	 */
	public static final String BROADCAST_DEL_CITY =
		"com.autonavi.xmgd.citydata.DEL_CITY";
	
	public static final String BROADCAST_ADD_CITY =
		"com.autonavi.xmgd.citydata.ADD_CITY";
	
	public static final String LOGO_ACTION_BIND_START =
		"com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START";
	
	public static final String DATAUPDATE_ACTION_BIND_START =
		"com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START";//城市数据更新
	
	public static final String SERVICE_START_ALARM =
		"com.autonavi.xmgd.citydata.SERVICE_START_ALARM";
	
	public static final String SERVICE_START_DATAUPDATE_SERVICE =
		"com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE";
	
}
