/*
 * Switches the result pager to page 0; the page change listener then runs any pending search.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class SearchResultFirstTabClickListener implements View.OnClickListener {
	
	private SearchResult searchResult;
	
	SearchResultFirstTabClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onClick(View v) {
		searchResult.viewPager.setCurrentItem(0);
	}

}
