/*
 * Starts a net search for a tapped suggestion row, passing its id with true to the current tab's
 * search.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	
	private SearchResult searchResult;
	private ListView listView;
	
	SearchResultItemClickListener(SearchResult searchResult, ListView listView) {
		this.searchResult = searchResult;
		this.listView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions, so they are subtracted. For example, one header and
		// position 3 give realIndex 2, while a tap on the header gives -1 and is ignored.
		int realIndex = position - listView.getHeaderViewsCount();
		if(searchResult.searchResults != null
				&& realIndex >= 0 && realIndex < searchResult.searchResults.size()) {
			searchResult.removeDialog(2);
			if(searchResult.currentItem == 0)
				searchResult.destSearch.searchNetPage(searchResult.searchResults.get(realIndex).id,true);
			else
				searchResult.crossSearch.startNetSearch(searchResult.searchResults.get(realIndex).id,true);
		}
	}

}
