package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

/**
 * The search area of the search screen's title opens the city choice (request 17; the chosen
 * city is read back from AdCodeResolver).
 */
class AreaClickListener implements View.OnClickListener {

	private SearchActivity activity;

	AreaClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CitySelect.class), 17);
	}
}
