/*
 * Starts the skin download from the detail screen's button, and only while the plugin is not yet
 * downloaded; on click it also disables the button and shows a "downloading" label.
 */
package com.autonavi.xmgd.skin;

import android.view.View;

class DownloadClickListener
    implements android.view.View.OnClickListener
{

    DownloadClickListener(NaviSkinDetail naviskindetail)
    {
        activity = naviskindetail;
    }

    public void onClick(View view)
    {
        // A downloaded plugin leaves the click with no effect. Disabling the button after the
        // download starts blocks a second start.
        if(!activity.isPluginDownloaded)
        {
            activity.doDownLoadClicked();
            activity.mLoad.setText(R.string.naviskin_detail_downloading);
            activity.mLoad.setEnabled(false);
        }
    }

    final NaviSkinDetail activity;
}
