/*
 * Click handler that wraps the DataItem stored in the clicked view's tag in a one-element list and
 * queues it through addDownloadTask, but only once the service binder is set and no task is
 * unzipping.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

import java.util.ArrayList;

class AddDownloadTaskClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	AddDownloadTaskClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		if(dataUpdate.mBinder != null) {
			if(!dataUpdate.isAnyTaskUnzip()) {
				DataItem dataItem = (DataItem) v.getTag();
				if (dataItem != null) {
					ArrayList<DataItem> dataItemArray = new ArrayList<DataItem>();
					dataItemArray.add(dataItem);

					dataUpdate.addDownloadTask(dataItemArray);
				}
			}
		}
	}
}
