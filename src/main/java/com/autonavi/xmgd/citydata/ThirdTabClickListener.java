/*
 * Click handler for the third tab that shows page 2 of the DataUpdate view pager.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	ThirdTabClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onClick(View v) {
		dataUpdate.mViewPager.setCurrentItem(2);
	}
}
