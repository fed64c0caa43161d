/*
 * A tapped keyword from the dest history is put into the search box and searched again through the
 * search button.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * A keyword of the dest history is searched again.
 */
class DestHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	DestHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position at or past the keyword count is a row after the keywords, so the tap is
		// ignored.
		if (position >= activity.historyDestAdapter.getCount()) {
			return;
		}
		activity.keywordEdit.setText((String) activity.historyDestAdapter.getItem(position));
		// performClick runs the search button's own handler, which sees the text just set.
		activity.searchButton.performClick();
	}
}
