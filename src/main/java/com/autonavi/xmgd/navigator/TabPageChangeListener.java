package com.autonavi.xmgd.navigator;

import android.support.v4.view.ViewPager;

/**
 * A page turned to: its tab is marked and the keyword field asks for what the page searches.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private SearchActivity activity;

	TabPageChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateTabColors(position);
		activity.keywordEdit.setHint(position == 0 ? R.string.search_keyword_hint : R.string.search_cross_hint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
