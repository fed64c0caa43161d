/*
 * Handles the first change-map-data dialog on the search result screen: confirm dismisses dialog 5
 * and starts the change-map-data action with target 0, and cancel does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchResultChangeMapFirstDialogListener extends ADialogListener {
	
	private SearchResult searchResult;
	
	SearchResultChangeMapFirstDialogListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public void onCancelClicked() {
		//DO NOTHING
	}

	@Override
	public void onSureClicked(List<String> refused) {
		try{
			// If dialog 5 was never shown, dismissDialog throws IllegalArgumentException and the
			// activity is not started.
			searchResult.dismissDialog(5);
        	int id = 0;
			Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
	        intent.putExtra("change_map_data_target", id);
			searchResult.startActivity(intent);
		} catch (IllegalArgumentException e) {
			//nothing
        }
	}

}
