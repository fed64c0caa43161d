package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.controls.HistoryOwner;

/**
 * Marks the search screen as the owner of its dest keyword history.
 */
class DestHistoryCallback implements HistoryOwner {

	private SearchActivity activity;

	DestHistoryCallback(SearchActivity activity) {
		this.activity = activity;
	}
}
