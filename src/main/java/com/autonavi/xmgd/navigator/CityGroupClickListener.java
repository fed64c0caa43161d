package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.manager.PoiManager;

/**
 * A province is remembered as the last opened one. A municipality, or an area without cities, is
 * chosen at once; any other province opens or closes its city list.
 */
class CityGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private CitySelect activity;

	CityGroupClickListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		CitySelect.lastGroupPosition = groupPosition;
		GAdarea area = activity.allAreas[groupPosition];
		if (PoiManager.isMunicipality(area.lAdminCode) || area.pSubAdarea == null
				|| area.pSubAdarea.length == 0) {
			CityChildClickListener.choose(activity, area.lAdminCode);
			return true;
		}
		return false;
	}
}
