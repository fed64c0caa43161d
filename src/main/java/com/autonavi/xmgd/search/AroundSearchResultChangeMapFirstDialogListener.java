/*
 * Handles the first change-map-data dialog on the around-search result screen: cancel does
 * nothing, and confirm dismisses dialog 5 and starts the change-map-data action with target 0.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AroundSearchResultChangeMapFirstDialogListener extends ADialogListener {
	
	private AroundSearchResultActivity activity;
	
	AroundSearchResultChangeMapFirstDialogListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClicked() {
		//DO NOTHING
	}

	@Override
	public void onSureClicked(List<String> refused) {
		try{
			// dismissDialog throws IllegalArgumentException if dialog 5 was never shown through
			// showDialog, and the catch then also skips starting the activity.
			activity.dismissDialog(5);
        	int id = 0;
			Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
	        intent.putExtra("change_map_data_target", id);
			activity.startActivity(intent);
		} catch (IllegalArgumentException e) {
			//nothing
        }
	}

}
