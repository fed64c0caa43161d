/*
 * Flips the shared sort type between 1 and 2, pushes it into both tab searches and keeps what each
 * returns, then refreshes the right view.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class SearchResultToggleClickListener implements View.OnClickListener {
	
	private SearchResult searchResult;
	
	SearchResultToggleClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onClick(View v) {
		// Any other value is left unchanged but is still passed to both searches.
		if(searchResult.currentSortType == 1)
			searchResult.currentSortType = 2;
		else
		if(searchResult.currentSortType == 2)
			searchResult.currentSortType = 1;
		searchResult.destSortType = searchResult.destSearch.applySortType(searchResult.currentSortType);
		searchResult.crossSortType = searchResult.crossSearch.changeSortType(searchResult.currentSortType);
		searchResult.updateRightView();
	}

}
