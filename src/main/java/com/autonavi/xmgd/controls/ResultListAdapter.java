package com.autonavi.xmgd.controls;

import android.content.Context;

import com.autonavi.xmgd.search.PoiItem;

/**
 * The points of an online search, as ResultRowsAdapter shows them; get(i) is the i-th point.
 */
public class ResultListAdapter extends ResultRowsAdapter<PoiItem> {

	public ResultListAdapter(Context context) {
		this.context = context;
	}

	public PoiItem get(int position) {
		return rows[position];
	}

	@Override
	String name(PoiItem item) {
		return item.mName;
	}

	@Override
	String address(PoiItem item) {
		return item.mL2;
	}
}
