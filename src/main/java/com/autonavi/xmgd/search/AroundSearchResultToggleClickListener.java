/*
 * Widens the around-search result search on each click. From buttonState 0 it searches the current
 * adcode, and from 1 it searches with code 100000. Either way it sets buttonState and
 * currentSearchWay to 2 and hides the action button. In state 2 the click only makes the list
 * visible.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class AroundSearchResultToggleClickListener implements View.OnClickListener {
	
	private AroundSearchResultActivity activity;
	
	AroundSearchResultToggleClickListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pageableListView.setVisibility(View.VISIBLE);
		if(activity.buttonState == 0) {
        	activity.buttonState = 2;
        	activity.actionButton.setVisibility(View.GONE);
        	activity.currentSearchWay = 2;
        	activity.restartSearch(PoiManager.getInstance().getCurrentAdcode(), false);
        } else if(activity.buttonState == 1){
        	activity.buttonState = 2;
        	activity.actionButton.setVisibility(View.GONE);
        	activity.currentSearchWay = 2;
        	activity.pageableListView.setVisibility(View.VISIBLE);
        	activity.restartSearch(100000, false);
        }
	}

}
