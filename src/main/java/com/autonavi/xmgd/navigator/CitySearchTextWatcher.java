package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.search.CityAreaWatcher;

/**
 * Filters the city list of CitySelect by the typed text.
 */
class CitySearchTextWatcher extends CityAreaWatcher {

	CitySearchTextWatcher(CitySelect activity) {
		super(activity.listAdapter);
	}
}
