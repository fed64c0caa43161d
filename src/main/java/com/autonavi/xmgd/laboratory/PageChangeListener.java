package com.autonavi.xmgd.laboratory;

import android.support.v4.view.ViewPager;

import com.autonavi.xmgd.R;

/**
 * Page changes of the test screen: the "previous" button is enabled while there is a page before
 * the one shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final ViewPaperTestActivity activity;

	PageChangeListener(ViewPaperTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.findViewById(R.id.btn_viewpaper_pre).setEnabled(position > 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
