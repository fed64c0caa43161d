package com.autonavi.xmgd.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.xm.navigation.engine.dto.GAdarea;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the province/city list by the typed text (name or spelling, any case): a matching
 * province keeps all its cities, otherwise only the matching cities are kept. The filtered
 * provinces are opened.
 */
class CitySearchWatcher implements TextWatcher {

	private CitySelect activity;

	CitySearchWatcher(CitySelect activity) {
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
		if (activity.areas != null) {
			for (GAdarea area : activity.areas) {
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
					GAdarea part = new GAdarea();
					part.lAdminCode = area.lAdminCode;
					part.szAdminName = area.szAdminName;
					part.szAdminSpell = area.szAdminSpell;
					part.nDetailID = area.nDetailID;
					part.pSubAdarea = cities.toArray(new GAdarea[cities.size()]);
					part.lNumberOfSubAdarea = part.pSubAdarea.length;
					result.add(part);
				}
			}
		}
		activity.filteredAreas = result.toArray(new GAdarea[result.size()]);
		activity.cityAdapter.notifyDataSetChanged();
		for (int i = 0; i < activity.filteredAreas.length; i++) {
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
