package com.autonavi.xmgd.navigator;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.xm.navigation.engine.dto.GAdarea;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters CitySelect.provinces by the typed text (name or spelling, any case) into allAreas, the
 * list shown: a matching province keeps all its cities, otherwise only the matching cities are
 * kept. The filtered provinces are opened.
 */
class CitySearchTextWatcher implements TextWatcher {

	private CitySelect activity;

	CitySearchTextWatcher(CitySelect activity) {
		this.activity = activity;
	}

	private static boolean matches(GAdarea area, String text) {
		return (area.szAdminName != null && area.szAdminName.toLowerCase(Locale.US).contains(text))
				|| (area.szAdminSpell != null && area.szAdminSpell.toLowerCase(Locale.US).contains(text));
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchText = s.toString().trim();
		String text = activity.searchText.toLowerCase(Locale.US);
		ArrayList<GAdarea> result = new ArrayList<GAdarea>();
		if (activity.provinces != null) {
			for (GAdarea area : activity.provinces) {
				if (text.length() == 0 || matches(area, text)) {
					result.add(area);
					continue;
				}
				if (area.pSubAdarea == null) {
					continue;
				}
				ArrayList<GAdarea> cities = new ArrayList<GAdarea>();
				for (GAdarea city : area.pSubAdarea) {
					if (city != null && matches(city, text)) {
						cities.add(city);
					}
				}
				if (cities.size() > 0) {
					GAdarea[] found = cities.toArray(new GAdarea[cities.size()]);
					result.add(new GAdarea(area.lAdminCode, area.szAdminName, area.szAdminSpell,
							found.length, area.nDetailID, found));
				}
			}
		}
		activity.allAreas = result.toArray(new GAdarea[result.size()]);
		activity.listAdapter.notifyDataSetChanged();
		for (int i = 0; i < activity.allAreas.length; i++) {
			if (text.length() > 0) {
				activity.cityList.expandGroup(i);
			} else {
				activity.cityList.collapseGroup(i);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
