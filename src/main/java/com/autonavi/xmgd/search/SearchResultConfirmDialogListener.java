/*
 * Handles confirmation dialog 4 on the search result screen, and both buttons remove it. Cancel
 * clears the current tab's search flag. Confirm starts a net search in the current adcode on that
 * tab's search, which is the destination search for tab 0 and the cross search otherwise.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchResultConfirmDialogListener extends ADialogListener {
	
	private SearchResult searchResult;
	
	SearchResultConfirmDialogListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onCancelClicked() {
		searchResult.removeDialog(4);
        if(searchResult.currentItem == 0)
        	searchResult.isDestSearch = false;
        else
        	searchResult.isCrossSearch = false;
	}

	@Override
	public void onSureClicked(List<String> refused) {
		searchResult.removeDialog(4);
        if(searchResult.currentItem == 0)
        	searchResult.destSearch.searchNetPage(PoiManager.getInstance().getCurrentAdcode(),false);
        else
        	searchResult.crossSearch.startNetSearch(PoiManager.getInstance().getCurrentAdcode(),false);
	}

}
