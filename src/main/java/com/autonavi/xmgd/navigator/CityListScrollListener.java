package com.autonavi.xmgd.navigator;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Keeps the province at the top of the list as the one to show first next time.
 */
class CityListScrollListener implements AbsListView.OnScrollListener {

	private CitySelect activity;

	CityListScrollListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0 || activity.searchText.length() > 0) {
			return;
		}
		long packed = activity.cityList.getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		if (group >= 0) {
			CitySelect.lastGroupPosition = group;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
