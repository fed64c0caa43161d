package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.search.CityAreaScrollListener;

/**
 * Keeps the province at the top of CitySelect's city list as the one to show first next time.
 */
class CityListScrollListener extends CityAreaScrollListener {

	CityListScrollListener(CitySelect activity) {
		super(activity.listAdapter);
	}
}
