package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

/**
 * The around search's search button: searches around the place for the keyword of the field (line
 * breaks removed, trimmed) in any category; an empty keyword only shows a hint.
 */
class SearchClickListener implements View.OnClickListener {

	private AroundSearch activity;

	SearchClickListener(AroundSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.keyWordEdit.getText().toString().replaceAll("\n", "").trim();
		if (text.length() == 0) {
			Tool.getTool().showToast(R.string.search_keyword_empty, activity);
			return;
		}
		activity.keyWord = text;
		activity.aroundClass = null;
		activity.startSearch();
	}
}
