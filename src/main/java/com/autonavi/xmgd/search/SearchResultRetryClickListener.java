/*
 * Removes dialog 2 and retries the current tab's search with the first suggested word in the
 * current adcode.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class SearchResultRetryClickListener implements View.OnClickListener {
	
	private SearchResult searchResult;
	
	SearchResultRetryClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onClick(View v) {
        searchResult.removeDialog(2);
        // Without suggestions the dialog is still removed, but nothing is searched. The else binds
        // to the inner if, so any tab other than 0 uses the cross search.
        if(searchResult.suggestWords != null && searchResult.suggestWords.size() > 0)
        	if(searchResult.currentItem == 0)
	        	searchResult.destSearch.searchKeyword(searchResult.suggestWords.get(0),
	        			PoiManager.getInstance().getCurrentAdcode(),false);
	        else
	        	searchResult.crossSearch.searchWithKeyword(searchResult.suggestWords.get(0),
	        			PoiManager.getInstance().getCurrentAdcode(),false);
	}

}
