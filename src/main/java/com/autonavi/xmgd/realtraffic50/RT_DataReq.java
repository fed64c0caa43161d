/*
 * Holds the request mode and city code that RtEngine.RT_GetRTData_CombURL turns into a data URL.
 */
package com.autonavi.xmgd.realtraffic50;

public final class RT_DataReq {
	public int nMode;
	public int nCityCode;
}
