package com.autonavi.xmgd.navigator;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action of the around search goes through its search button.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private AroundSearch activity;

	SearchEditorActionListener(AroundSearch activity) {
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
