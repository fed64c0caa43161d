/*
 * Copies the edited text into the shared SearchActivity field after each change; only
 * afterTextChanged does any work.
 */
package com.autonavi.xmgd.navigator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the screen's keyword (saved with its state) as typed.
 */
class KeywordTextWatcher implements TextWatcher {

	private SearchActivity activity;

	KeywordTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole text is copied on each edit, so clearing the field stores an empty string
		// rather than null.
		activity.keyword = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
