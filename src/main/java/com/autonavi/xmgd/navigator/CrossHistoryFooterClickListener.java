package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * The footer of the cross history clears it; the emptied list loses its footer.
 */
class CrossHistoryFooterClickListener implements View.OnClickListener {

	private SearchActivity activity;
	private View footerView;

	CrossHistoryFooterClickListener(SearchActivity activity, View footerView) {
		this.activity = activity;
		this.footerView = footerView;
	}

	@Override
	public void onClick(View v) {
		activity.historyCross.clear();
		activity.historyCrossAdapter.setItems(null);
		activity.historyCrossList.removeFooterView(footerView);
	}
}
