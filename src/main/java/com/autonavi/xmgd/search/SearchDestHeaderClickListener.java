/*
 * Removes the header view from the destination net list, then reruns the destination search with
 * the first suggested word in the current adcode.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class SearchDestHeaderClickListener implements View.OnClickListener {
	
	private SearchDest searchDest;
	
	SearchDestHeaderClickListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}
	
	@Override
	public void onClick(View v) {
        if(searchDest.headerView != null)
        	searchDest.netResultList.removeHeaderView(searchDest.headerView);
        // With no suggestions the header is still removed, but no search starts.
        if(searchDest.suggestWords != null && searchDest.suggestWords.size() > 0)
        	searchDest.searchKeyword(searchDest.suggestWords.get(0),
        			PoiManager.getInstance().getCurrentAdcode(),false);
	}

}
