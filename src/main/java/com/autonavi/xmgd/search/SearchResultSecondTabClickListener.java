/*
 * Switches the result pager to page 1; the page change listener then runs any pending search.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class SearchResultSecondTabClickListener implements View.OnClickListener {
	
	private SearchResult searchResult;
	
	SearchResultSecondTabClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onClick(View v) {
		searchResult.viewPager.setCurrentItem(1);
	}

}
