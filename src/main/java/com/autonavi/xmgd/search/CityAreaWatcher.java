/*
 * Rebuilds the shown provinces from all provinces on every text change, writes them back through
 * the adapter and refreshes the list. Matching is a lowercase substring test on the name or the
 * spelling. A province that does not match itself is replaced in the result by a new GAdarea that
 * holds only its matching cities, so the full list is never modified.
 */
package com.autonavi.xmgd.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.xm.navigation.engine.dto.GAdarea;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters all provinces of the city list by the typed text (name or spelling, any case) into the
 * shown ones: a matching province keeps all its cities, otherwise only the matching cities are
 * kept. The filtered provinces are opened.
 */
public class CityAreaWatcher implements TextWatcher {

	private CityAreaAdapter adapter;

	protected CityAreaWatcher(CityAreaAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The text must already be lowercase; the names are lowered with Locale.US, so e.g. the text
	 * "bei" matches the spelling "Beijing".
	 */
	private static boolean matches(GAdarea area, String text) {
		return (area.szAdminName != null && area.szAdminName.toLowerCase(Locale.US).contains(text))
				|| (area.szAdminSpell != null && area.szAdminSpell.toLowerCase(Locale.US).contains(text));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text is stored first, so input made only of spaces counts as empty and shows
		// every province.
		adapter.setSearchText(s.toString().trim());
		String text = adapter.searchText().toLowerCase(Locale.US);
		ArrayList<GAdarea> result = new ArrayList<GAdarea>();
		if (adapter.allAreas() != null) {
			for (GAdarea area : adapter.allAreas()) {
				// Empty text keeps every province whole.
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
					// The copy keeps the province's code, names and detail id, and sets the city
					// count to the number of matches.
					result.add(new GAdarea(area.lAdminCode, area.szAdminName, area.szAdminSpell,
							found.length, area.nDetailID, found));
				}
			}
		}
		// The adapter reads its counts from shownAreas, so the new array must be in place before
		// notifyDataSetChanged.
		adapter.setShownAreas(result.toArray(new GAdarea[result.size()]));
		adapter.notifyDataSetChanged();
		// While there is text, every shown province is opened so its matching cities are visible;
		// emptying the text closes them all again.
		for (int i = 0; i < adapter.shownAreas().length; i++) {
			if (text.length() > 0) {
				adapter.list().expandGroup(i);
			} else {
				adapter.list().collapseGroup(i);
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
