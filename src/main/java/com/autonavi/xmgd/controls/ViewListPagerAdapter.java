/*
 * Serves a fixed list of views as ViewPager pages and uses each view itself as its page key, so
 * isViewFromObject is an identity test.
 */
package com.autonavi.xmgd.controls;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager的适配器,显示给定的View列表
 */

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        // pages are inserted at index 0, so the child index is not the position
        viewgroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        // Each page is added at index 0 of the container, and the same view is returned as its
        // key.
        viewgroup.addView(views.get(i), 0);
        return views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
