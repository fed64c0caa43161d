package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * The footer of the dest history clears it; the emptied list loses its footer.
 */
class DestHistoryFooterClickListener implements View.OnClickListener {

	private SearchActivity activity;
	private View footerView;

	DestHistoryFooterClickListener(SearchActivity activity, View footerView) {
		this.activity = activity;
		this.footerView = footerView;
	}

	@Override
	public void onClick(View v) {
		activity.historyDest.clear();
		activity.historyDestAdapter.setItems(null);
		activity.historyDestList.removeFooterView(footerView);
	}
}
