/*
 * Reruns the search when a different category entry is selected. Position 0 picks the parent
 * category itself, and any other position picks the child at that same index. The net category
 * string joins the titles with a bar, so parent A and child B give "A|B".
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class AroundSearchResultItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private AroundSearchResultActivity activity;
	
	AroundSearchResultItemSelectedListener(AroundSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reselecting the current position does nothing, so dialog 1 and the search run only on a
		// real change.
		if(activity.selectedItem != position) {
			activity.showDialog(1);
			activity.selectedItem = position;
			if(position == 0) {
				activity.currentCategory = activity.category;
				activity.netCategoryString = activity.category.title;
			} else {
				activity.currentCategory = activity.category.children.get(position);
				activity.netCategoryString = activity.category.title
					+ "|" + activity.category.children.get(position).title;
			}
			activity.startSearch(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		return;
	}

}
