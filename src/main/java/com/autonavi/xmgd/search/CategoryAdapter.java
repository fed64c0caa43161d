package com.autonavi.xmgd.search;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The category choices (the category and its sub-categories) of the around-search result
 * spinner.
 */
class CategoryAdapter extends ArrayAdapter<CharSequence> {

	private AroundSearchResultActivity activity;

	CategoryAdapter(AroundSearchResultActivity activity, Context context, int resource, CharSequence[] items) {
		super(context, resource, items);
		this.activity = activity;
	}
}
