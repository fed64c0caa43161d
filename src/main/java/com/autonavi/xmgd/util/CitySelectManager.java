/*
 * Chooses the city-selection activity class: the gesture variant when config flag 14 is set,
 * otherwise the plain one.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.navigator.CitySelect;
import com.autonavi.xmgd.navigator.CitySelectGesture;

public final class CitySelectManager {
	public static Class<?> getCitySelectActivity() {
		return GDConfig.config[14] ? CitySelectGesture.class: CitySelect.class;
	}
}
