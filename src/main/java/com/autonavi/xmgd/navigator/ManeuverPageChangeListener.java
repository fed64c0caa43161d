package com.autonavi.xmgd.navigator;

import android.support.v4.view.ViewPager;

import com.autonavi.xmgd.utility.Tool;

class ManeuverPageChangeListener implements ViewPager.OnPageChangeListener {
    private MapWholeViewMode wholeView = null;

    ManeuverPageChangeListener(MapWholeViewMode view) {
        wholeView = view;
    }

    /**
     * Makes the route of the selected page the guided one first, then refreshes the pager
     * adapter; scroll callbacks are ignored.
     */
    public void onPageSelected(int position) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【onPageScrollStateChanged】arg0 = "
                    + position);
        }

        wholeView.changeGuideRoute(position);

        wholeView.pagerAdapter.notifyDataSetChanged();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
