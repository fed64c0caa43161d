/*
 * Opens the local results on the map with the clicked one selected.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.poiunion.PoiUnion;

/**
 * A local result shows all local results on the map, the clicked one selected.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private AroundSearchResultActivity activity;

	GroupClickListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A group past the end of the local results, or a missing array, does nothing.
		if (activity.localResults != null && groupPosition < activity.localResults.length) {
			PoiUnion union = new PoiUnion();
			union.setPoiList(activity.localResults);
			union.setIndex(groupPosition);
			activity.openPoiOnMap(union);
		}
		// Returning true in every case consumes the click, so groups never expand or collapse.
		return true;
	}
}
