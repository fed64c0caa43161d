/*
 * On click, closes dialog 200, calls onCancelDownloadAdviceCityDatas and records a quit event
 * whose category depends on whether the activity is exactly the navigator or the search-result
 * class; other activities record nothing.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PassCityRetryClickListener implements View.OnClickListener {
    private GDActivity activity = null;

    PassCityRetryClickListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.removeDialog(200);
        activity.onCancelDownloadAdviceCityDatas();
        
        if (activity.getClass().getName().equals(NavigatorEx.class.getName())) {
            ThirdPartyStastics.onEvent("Navi_No_Data", "Quit");
        } else  if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_Navi_Data", "Quit");
        }
    }
}
