/*
 * Check-box handler for the downloaded list: it sets the check state of the tagged DataItem within
 * mDownloadData, saves the selection into mDownloadSelectItem, then redraws the adapter and the
 * selected-item summary.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

class DownloadCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final DataUpdate dataUpdate;
	DownloadCheckedListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		DataItem itemTemp = (DataItem) btn.getTag();
		GlobalCity.setCheckItem(dataUpdate.mDownloadData, itemTemp, isChecked);
		GlobalCity.saveSelect(dataUpdate.mDownloadData, dataUpdate.mDownloadSelectItem);
		dataUpdate.mDownloadAdapter.notifyDataSetChanged();
		
		dataUpdate.refreshDownloadSelectedInfo();
	}
}
