/*
 * Widens the destination search on each click. In buttonState 0 it moves to 1, relabels the action
 * button and searches the current adcode. In state 1 it moves to 2, hides the button and searches
 * with code 100000. Both branches set searchWay to 2, and state 2 only shows the list.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class SearchDestToggleClickListener implements View.OnClickListener {
	
	private SearchDest searchDest;
	
	SearchDestToggleClickListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}
	
	@Override
	public void onClick(View v) {
		searchDest.netResultList.setVisibility(View.VISIBLE);
        if(searchDest.buttonState == 0) {
        	searchDest.buttonState = 1;
        	searchDest.actionButton.setText(R.string.search_net_city);
        	searchDest.searchWay = 2;
        	searchDest.searchNetPage(PoiManager.getInstance().getCurrentAdcode(), false);
        } else if(searchDest.buttonState == 1){
        	searchDest.buttonState = 2;
        	searchDest.actionButton.setVisibility(View.GONE);
        	searchDest.searchWay = 2;
        	searchDest.netResultList.setVisibility(View.VISIBLE);
        	searchDest.searchNetPage(100000, false);
        }
	}

}
