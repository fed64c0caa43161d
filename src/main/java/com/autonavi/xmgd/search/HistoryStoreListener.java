package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.HistoryOwner;

/**
 * Marks the search page as the owner of its SearchHistoryStore.
 */
class HistoryStoreListener implements HistoryOwner {

	private SearchActivity activity;

	HistoryStoreListener(SearchActivity activity) {
		this.activity = activity;
	}
}
