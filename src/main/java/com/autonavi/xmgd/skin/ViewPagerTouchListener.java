/*
 * Lets touches on the pager's container drive the pager, by re-dispatching each event to it and
 * reporting whether the pager consumed it.
 */
package com.autonavi.xmgd.skin;

import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchListener
    implements android.view.View.OnTouchListener
{

    ViewPagerTouchListener(NaviSkinDetail naviskindetail)
    {
        activity = naviskindetail;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        return activity.mViewPager.dispatchTouchEvent(event);
    }

    final NaviSkinDetail activity;
}
