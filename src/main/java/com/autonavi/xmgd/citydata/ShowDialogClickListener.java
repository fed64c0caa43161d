/*
 * Click handler that shows dialog 5, but only when the service binder is set and no task is
 * unzipping.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	ShowDialogClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		if(dataUpdate.mBinder != null) {
			if(!dataUpdate.isAnyTaskUnzip()) {
				dataUpdate.showDialog(5);
			}
		}
	}
}
