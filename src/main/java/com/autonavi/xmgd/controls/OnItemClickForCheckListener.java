package com.autonavi.xmgd.controls;

import android.view.View;

/**
 * Hears the choose button of a result row (ResultExpandableAdapter, ResultListAdapter): the
 * row's position in the list.
 */
public abstract class OnItemClickForCheckListener {

	public abstract void onItemClick(View v, int position);
}
