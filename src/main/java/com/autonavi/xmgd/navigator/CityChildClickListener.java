package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.naviservice.AdCodeResolver;

/**
 * Chooses the clicked city: it becomes the resolver's area (read back by the search screen) and
 * goes back as the extra "AdminCode" (read by the screens that open the picker through
 * CitySelectManager).
 */
class CityChildClickListener implements ExpandableListView.OnChildClickListener {

	private CitySelect activity;

	CityChildClickListener(CitySelect activity) {
		this.activity = activity;
	}

	static void choose(CitySelect activity, int adminCode) {
		AdCodeResolver.getInstance().setAdminCode(adminCode);
		Intent data = new Intent();
		data.putExtra("AdminCode", adminCode);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CitySelect.lastGroupPosition = groupPosition;
		choose(activity, activity.allAreas[groupPosition].pSubAdarea[childPosition].lAdminCode);
		return true;
	}
}
