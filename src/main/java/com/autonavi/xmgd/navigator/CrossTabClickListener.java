package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * Turns the search screen to its page 1.
 */
class CrossTabClickListener implements View.OnClickListener {

	private SearchActivity activity;

	CrossTabClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(1);
	}
}
