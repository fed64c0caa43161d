/*
 * Reacts only to page selection by updating the tab buttons and the bulk-action controls; the
 * scroll callbacks are empty.
 */
package com.autonavi.xmgd.citydata;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final DataUpdate dataUpdate;
	TabPageChangeListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// At most one flag is true. For example, index 1 passes (false, true, false), and an index
		// outside 0 to 2 passes false for all three.
		dataUpdate.updateButtonStatus(index == 0, index == 1, index == 2);
		
		dataUpdate.refreshRemoveAllTask();
		dataUpdate.refreshUpdateAll();
		dataUpdate.refreshSelectAll();
	}
}
