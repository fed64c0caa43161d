/*
 * Shows the destination search's local results from the chosen start index through
 * dispatchNetResults.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnSelectionListener;

class SearchDestPageListener implements OnSelectionListener {
	
	private SearchDest searchDest;
	
	SearchDestPageListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}

	@Override
	public void onIndexSelected(int start) {
		searchDest.dispatchNetResults(start, searchDest.localResults);
	}

}
