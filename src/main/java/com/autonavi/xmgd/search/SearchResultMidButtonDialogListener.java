/*
 * When the dialog's middle button is clicked, removes dialog 2 and clears isDestSearch on tab 0,
 * or isCrossSearch on any other tab.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

class SearchResultMidButtonDialogListener extends ADialogListener {
	
	private SearchResult searchResult;
	
	SearchResultMidButtonDialogListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	@Override
	public void onMidBtnClicked() {
		searchResult.removeDialog(2);
		if(searchResult.currentItem == 0)
			searchResult.isDestSearch = false;
		else
			searchResult.isCrossSearch = false;
	}

}
