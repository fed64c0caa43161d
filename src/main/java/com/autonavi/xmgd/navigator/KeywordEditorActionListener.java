package com.autonavi.xmgd.navigator;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action goes through the search button.
 */
class KeywordEditorActionListener implements TextView.OnEditorActionListener {

	private SearchActivity activity;

	KeywordEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchButton.performClick();
			return true;
		}
		return false;
	}
}
