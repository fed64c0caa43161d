package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * Turns the search screen to its page 0.
 */
class DestTabClickListener implements View.OnClickListener {

	private SearchActivity activity;

	DestTabClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(0);
	}
}
