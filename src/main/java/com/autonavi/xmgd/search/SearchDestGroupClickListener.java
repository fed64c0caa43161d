/*
 * Dispatches the destination search's local results from the tapped group position.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchDestGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	private SearchDest searchDest;
	
	SearchDestGroupClickListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		searchDest.dispatchLocalResults(groupPosition, searchDest.localResults);
		// True consumes the click, so the group never expands or collapses.
		return true;
	}

}
