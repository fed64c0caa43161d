package com.autonavi.xmgd.controls;

import android.content.Context;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * The points of a local search, as ResultRowsAdapter shows them.
 */
public class ResultExpandableAdapter extends ResultRowsAdapter<PoiInfo> {

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	String name(PoiInfo poi) {
		return poi.szName;
	}

	@Override
	String address(PoiInfo poi) {
		return poi.szAddr;
	}
}
