/*
 * Click handler for the first tab that shows page 0 of the DataUpdate view pager.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	FirstTabClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		dataUpdate.mViewPager.setCurrentItem(0);
	}
}
