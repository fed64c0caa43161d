/*
 * Tracks the visible result page and searches it lazily. Selecting page 1 runs the cross search,
 * and page 0 runs the destination search, each only while its flag is false. Both use the shared
 * keyword and sort type. Tabs and the right view are then refreshed.
 */
package com.autonavi.xmgd.search;

import android.support.v4.view.ViewPager;

class SearchResultPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private SearchResult searchResult;
	
	SearchResultPageChangeListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public void onPageSelected(int position) {
		// currentItem is set first because the other listeners and the calls below branch on it.
		searchResult.currentItem = position;
        if(searchResult.currentItem == 1 && !searchResult.isCrossSearch)
        	searchResult.crossSearch.search(searchResult.keyword, searchResult.currentSortType);
        else if(searchResult.currentItem == 0 && !searchResult.isDestSearch)
        	searchResult.destSearch.search(searchResult.keyword, searchResult.currentSortType);
        searchResult.updateTabs(searchResult.currentItem);
        searchResult.updateRightView();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

}
