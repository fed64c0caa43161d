package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.search.CityAreaAdapter;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * The city list of CitySelect: provinces (all), allAreas (shown), in the skin's text colour of the
 * screen (the list stands on the skin's list colour).
 */
class CityListAdapter extends CityAreaAdapter {

	private CitySelect activity;

	CityListAdapter(CitySelect activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected GAdarea[] allAreas() {
		return activity.provinces;
	}

	@Override
	protected GAdarea[] shownAreas() {
		return activity.allAreas;
	}

	@Override
	protected void setShownAreas(GAdarea[] areas) {
		activity.allAreas = areas;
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
		CitySelect.lastGroupPosition = group;
	}

	@Override
	protected void styleText(TextView text) {
		text.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
	}
}
