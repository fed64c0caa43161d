package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.controls.HistoryOwner;

/**
 * Marks the search screen as the owner of its cross keyword history.
 */
class CrossHistoryCallback implements HistoryOwner {

	private SearchActivity activity;

	CrossHistoryCallback(SearchActivity activity) {
		this.activity = activity;
	}
}
