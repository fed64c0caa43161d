/*
 * Retry action on the no-network view: it issues the detail request again and shows the progress
 * dialog (id 1) until the detail callbacks close it.
 */
package com.autonavi.xmgd.skin;

import android.view.View;

class RetryClickListener
    implements android.view.View.OnClickListener
{

    RetryClickListener(NaviSkinDetail naviskindetail)
    {
        activity = naviskindetail;
    }

    public void onClick(View view)
    {
        activity.mNaviSkinDetailLogic.reuqestDetail();
        activity.showDialog(1);
    }

    final NaviSkinDetail activity;
}
