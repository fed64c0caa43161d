/*
 * Takes the clicked city from cityResults, closes the city dialog, makes that city current in
 * PoiManager and restarts the search there.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.manager.PoiManager;

/**
 * A city of the other-cities dialog becomes the current city and the network search runs there.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private AroundSearchResultActivity activity;

	ItemClickListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.cityResults == null || position >= activity.cityResults.size()) {
			return;
		}
		// The id of a city result is used as its admin code.
		int adcode = activity.cityResults.get(position).id;
		activity.removeDialog(2);
		PoiManager.getInstance().setCurrentAdcode(adcode);
		// The button state and search way are set, and the action button is hidden, before
		// restartSearch runs with the new code.
		activity.buttonState = 2;
		activity.actionButton.setVisibility(View.GONE);
		activity.currentSearchWay = 2;
		activity.restartSearch(adcode, false);
	}
}
