package com.autonavi.xmgd.search;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Keeps the province at the top of the city list as the one to show first next time.
 */
public class CityAreaScrollListener implements AbsListView.OnScrollListener {

	private CityAreaAdapter adapter;

	protected CityAreaScrollListener(CityAreaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0 || adapter.searchText().length() > 0) {
			return;
		}
		long packed = adapter.list().getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		if (group >= 0) {
			adapter.setLastGroup(group);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
