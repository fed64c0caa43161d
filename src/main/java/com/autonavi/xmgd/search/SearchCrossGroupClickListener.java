/*
 * Opens the result detail for a tapped group in the cross search's local list, passing the group
 * position and localResults.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchCrossGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	private SearchCross searchCross;
	
	SearchCrossGroupClickListener(SearchCross searchCross) {
		this.searchCross = searchCross;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		SearchCross.notifyResultDetail(searchCross, groupPosition, searchCross.localResults);
		// Returning true consumes the click, so the group does not expand or collapse.
		return true;
	}

}
