package com.autonavi.xmgd.search;

/**
 * Keeps the province at the top of CitySelect's city list as the one to show first next time.
 */
class CityScrollListener extends CityAreaScrollListener {

	CityScrollListener(CitySelect activity) {
		super(activity.cityAdapter);
	}
}
