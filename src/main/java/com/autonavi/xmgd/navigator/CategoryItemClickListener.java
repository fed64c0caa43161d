package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category of the around search's grid is searched around the place (its sub-categories are
 * offered on the result screen); the keyword of the field goes with it.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private AroundSearch activity;

	CategoryItemClickListener(AroundSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.aroundClass = activity.aroundItems.get(position);
		activity.keyWord = activity.keyWordEdit.getText().toString().trim();
		activity.startSearch();
	}
}
