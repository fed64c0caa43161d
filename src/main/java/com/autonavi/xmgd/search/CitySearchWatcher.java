package com.autonavi.xmgd.search;

/**
 * Filters the city list of CitySelect by the typed text.
 */
class CitySearchWatcher extends CityAreaWatcher {

	CitySearchWatcher(CitySelect activity) {
		super(activity.cityAdapter);
	}
}
