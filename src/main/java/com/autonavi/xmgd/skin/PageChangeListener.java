/*
 * Keeps the detail screen in step with the pager: it redraws the container on each scroll step and
 * moves the page indicator when a new page is selected.
 */
package com.autonavi.xmgd.skin;

import android.support.v4.view.ViewPager;

class PageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    PageChangeListener(NaviSkinDetail naviskindetail)
    {
        activity = naviskindetail;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Redraws the container on each scroll step so whatever it draws around the pager stays in
        // step with the pages.
        if(activity.viewPagerContainer != null)
            activity.viewPagerContainer.invalidate();
    }

    public void onPageSelected(int position)
    {
        activity.updateIndicator(position);
    }

    final NaviSkinDetail activity;
}
