package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

/**
 * The search button: searches the keyword of the field (line breaks removed, trimmed); an empty
 * keyword only shows a hint.
 */
class SearchBackClickListener implements View.OnClickListener {

	private SearchActivity activity;

	SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.keywordEdit.getText().toString().replaceAll("\n", "").trim();
		if (text.length() == 0) {
			Tool.getTool().showToast(R.string.search_keyword_empty, activity);
			return;
		}
		activity.keyword = text;
		activity.hideKeyboard();
		activity.doSearch();
	}
}
