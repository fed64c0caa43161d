/*
 * On cancel, removes dialog 2 and clears the current tab's flag: isDestSearch for tab 0,
 * isCrossSearch for any other tab.
 */
package com.autonavi.xmgd.search;

import android.content.DialogInterface;

class SearchResultCancelListener implements DialogInterface.OnCancelListener {
	
	private SearchResult searchResult;
	
	SearchResultCancelListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		searchResult.removeDialog(2);
        if(searchResult.currentItem == 0)
        	searchResult.isDestSearch = false;
        else
        	searchResult.isCrossSearch = false;
	}

}
