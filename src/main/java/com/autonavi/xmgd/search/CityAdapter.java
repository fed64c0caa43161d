/*
 * Binds the shared city-list adapter to CitySelect by reading and writing the activity's fields
 * directly. Filtering by CityAreaWatcher therefore replaces filteredAreas on the activity, and the
 * scroll listener's group goes to the static lastGroupPosition.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;

/**
 * The city list of CitySelect: areas (all), filteredAreas (shown).
 */
class CityAdapter extends CityAreaAdapter {

	private CitySelect activity;

	CityAdapter(CitySelect activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected GAdarea[] allAreas() {
		return activity.areas;
	}

	@Override
	protected GAdarea[] shownAreas() {
		return activity.filteredAreas;
	}

	@Override
	protected void setShownAreas(GAdarea[] areas) {
		// The click listeners index filteredAreas with list positions, so this array must be the
		// same one the adapter reports as shown.
		activity.filteredAreas = areas;
	}

	@Override
	protected ExpandableListView list() {
		return activity.cityList;
	}

	@Override
	protected String searchText() {
		return activity.searchText;
	}

	@Override
	protected void setSearchText(String text) {
		activity.searchText = text;
	}

	@Override
	protected void setLastGroup(int group) {
		// The field is static, so the value outlives this activity instance.
		CitySelect.lastGroupPosition = group;
	}
}
