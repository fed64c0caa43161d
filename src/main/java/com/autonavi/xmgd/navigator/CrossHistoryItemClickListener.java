/*
 * A tapped keyword from the cross history is put in the keyword field and searched again through a
 * click on the search button, so it follows the same path as a typed keyword.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * A keyword of the cross history is searched again.
 */
class CrossHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	CrossHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count, such as the clear-history footer row, do
		// nothing.
		if (position >= activity.historyCrossAdapter.getCount()) {
			return;
		}
		activity.keywordEdit.setText((String) activity.historyCrossAdapter.getItem(position));
		activity.searchButton.performClick();
	}
}
