/*
 * Steps the cross search outward on each click. In state 0 it moves to 1, relabels the toggle and
 * searches the current adcode. In state 1 it moves to 2, hides the toggle and searches with code
 * 100000. Both branches set searchWay to 2; state 2 only shows the list.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class SearchCrossToggleClickListener implements View.OnClickListener {
	
	private SearchCross searchCross;
	
	SearchCrossToggleClickListener(SearchCross searchCross) {
		this.searchCross = searchCross;
	}
	
	@Override
	public void onClick(View v) {
		searchCross.netResultList.setVisibility(View.VISIBLE);
		if(searchCross.searchByNetCurrent == 0) {
			searchCross.searchByNetCurrent = 1;
			searchCross.toggleButton.setText(R.string.search_net_city);
			searchCross.searchWay = 2;
			searchCross.startNetSearch(PoiManager.getInstance().getCurrentAdcode(),false);
		}else if(searchCross.searchByNetCurrent == 1) {
			searchCross.searchByNetCurrent = 2;
			searchCross.toggleButton.setVisibility(View.GONE);
			searchCross.searchWay = 2;
			searchCross.netResultList.setVisibility(View.VISIBLE);
			searchCross.startNetSearch(100000,false);
		}
	}

}
