/*
 * Handles the second change-map-data dialog on the around-search result screen: cancel does
 * nothing, and confirm dismisses dialog 6 and starts the change-map-data action with target 1.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AroundSearchResultChangeMapSecondDialogListener extends ADialogListener {
	
	private AroundSearchResultActivity activity;
	
	AroundSearchResultChangeMapSecondDialogListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClicked() {
		//DO NOTHING
	}

	@Override
	public void onSureClicked(List<String> refused) {
		try{
			// If dialog 6 was never shown, dismissDialog throws IllegalArgumentException and the
			// intent below is never sent.
			activity.dismissDialog(6);
			int id = 1;
	        Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
	        intent.putExtra("change_map_data_target", id);
			activity.startActivity(intent);
		} catch (IllegalArgumentException e) {
			//nothing
        }
	}

}
