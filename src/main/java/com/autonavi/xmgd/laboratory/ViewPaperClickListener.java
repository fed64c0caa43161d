package com.autonavi.xmgd.laboratory;

import android.view.View;

/**
 * "Previous" button: turns the test screen's pager back one page.
 */
class ViewPaperClickListener implements View.OnClickListener {

	private final ViewPaperTestActivity activity;

	ViewPaperClickListener(ViewPaperTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int current = activity.viewPager.getCurrentItem();
		if (current > 0) {
			activity.viewPager.setCurrentItem(current - 1);
		}
	}
}
