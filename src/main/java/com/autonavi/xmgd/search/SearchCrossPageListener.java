/*
 * When a page is chosen, redisplays the cross search's local results from the selected start
 * index.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnSelectionListener;

class SearchCrossPageListener implements OnSelectionListener {
	
	private SearchCross searchCross;
	
	SearchCrossPageListener(SearchCross searchCross) {
		this.searchCross = searchCross;
	}

	@Override
	public void onIndexSelected(int start) {
		searchCross.dispatchSortedLocalResults(start, searchCross.localResults);
	}

}
