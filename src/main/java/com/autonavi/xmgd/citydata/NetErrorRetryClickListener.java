package com.autonavi.xmgd.citydata;

import android.view.View;

/**
 * Retry button of the data list error view: the list is requested again. The error view is hidden
 * by onGetDataList once the list arrives.
 */
class NetErrorRetryClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	NetErrorRetryClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		dataUpdate.startGetDataList();
	}
}
