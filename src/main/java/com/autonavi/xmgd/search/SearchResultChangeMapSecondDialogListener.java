/*
 * Handles the second change-map-data dialog on the search result screen: confirm dismisses dialog
 * 6 and starts the change-map-data action with target 1, and cancel does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchResultChangeMapSecondDialogListener extends ADialogListener {
	
	private SearchResult searchResult;
	
	SearchResultChangeMapSecondDialogListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public void onCancelClicked() {
		//DO NOTHING
	}

	@Override
	public void onSureClicked(List<String> refused) {
		try{
			// An IllegalArgumentException from dismissDialog skips the intent, and the handler
			// returns silently.
			searchResult.dismissDialog(6);
			int id = 1;
	        Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
	        intent.putExtra("change_map_data_target", id);
			searchResult.startActivity(intent);
		} catch (IllegalArgumentException e) {
			//nothing
        }
	}

}
