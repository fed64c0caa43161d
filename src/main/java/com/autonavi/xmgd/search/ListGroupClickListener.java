/*
 * Converts every network result to a PoiInfo and opens them together on the map at the clicked
 * index.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.utility.Tool;

/**
 * A network result shows all network results (in the system language) on the map, the clicked
 * one selected.
 */
class ListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private AroundSearchResultActivity activity;

	ListGroupClickListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Even a missing or out-of-range result consumes the click.
		if (activity.netResults == null || groupPosition >= activity.netResults.length) {
			return true;
		}
		// The whole list goes to the map, and setIndex marks the clicked entry.
		PoiInfo[] pois = new PoiInfo[activity.netResults.length];
		for (int i = 0; i < pois.length; i++) {
			// The system language is read again for each result.
			pois[i] = activity.netResults[i].toPoiInfo(Tool.getSystemLanguage(activity));
		}
		PoiUnion union = new PoiUnion();
		union.setPoiList(pois);
		union.setIndex(groupPosition);
		activity.openPoiOnMap(union);
		// Consuming the click keeps groups from expanding.
		return true;
	}
}
