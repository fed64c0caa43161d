/*
 * Returns the admin code of the clicked city to the caller of CitySelect as RESULT_OK under the
 * extra "admincode", then finishes the screen.
 */
package com.autonavi.xmgd.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Chooses the clicked city.
 */
class CityChildClickListener implements ExpandableListView.OnChildClickListener {

	private CitySelect activity;

	CityChildClickListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The province is remembered for the next time the list opens.
		CitySelect.lastGroupPosition = groupPosition;
		Intent data = new Intent();
		// The positions index filteredAreas, the array the list shows, not the full areas.
		data.putExtra("admincode", activity.filteredAreas[groupPosition].pSubAdarea[childPosition].lAdminCode);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		return true;
	}
}
