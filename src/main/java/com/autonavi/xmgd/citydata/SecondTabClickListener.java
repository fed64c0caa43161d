/*
 * Click handler for the second tab that shows page 1 of the DataUpdate view pager.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	SecondTabClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		dataUpdate.mViewPager.setCurrentItem(1);
	}
}
