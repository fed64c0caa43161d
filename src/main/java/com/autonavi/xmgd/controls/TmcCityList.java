package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.realtraffic50.RTConst;

/**
 * The cities with real-time traffic (TMC) data: the city codes of the traffic service (RTConst).
 */
public final class TmcCityList {
	private static final int[] CITIES = {
		RTConst.RT_CITY_BJ,
		RTConst.RT_CITY_GZ,
		RTConst.RT_CITY_SZ,
		RTConst.RT_CITY_SH,
		RTConst.RT_CITY_WH,
		RTConst.RT_CITY_SY,
	};

	private TmcCityList() {
	}

	/**
	 * @param adcode city code of an administrative area (e.g. 110000)
	 * @return whether traffic data is served for that city
	 */
	public static boolean isSupported(int adcode) {
		for (int city : CITIES) {
			if (city == adcode) {
				return true;
			}
		}
		return false;
	}
}
