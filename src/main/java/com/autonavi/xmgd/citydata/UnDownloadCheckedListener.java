/*
 * Check-box handler for the not-downloaded list: it sets the check state of the tagged DataItem
 * within mUnDownloadData, saves the selection into mUnDownloadSelectItem, then redraws the adapter
 * and the selected-item summary.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

class UnDownloadCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final DataUpdate dataUpdate;
	UnDownloadCheckedListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		DataItem itemTemp = (DataItem) btn.getTag();
		GlobalCity.setCheckItem(dataUpdate.mUnDownloadData, itemTemp, isChecked);
		GlobalCity.saveSelect(dataUpdate.mUnDownloadData, dataUpdate.mUnDownloadSelectItem);
		dataUpdate.mUnDownloadAdapter.notifyDataSetChanged();
		
		dataUpdate.refreshUnDownSelectedInfo();
	}
}
