/*
 * On click, hands navigation off through naviByAmap, closes dialog 200 and records an open-instead
 * event for the navigator or search-result activity.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PassCityDownloadClickListener implements View.OnClickListener {
    private GDActivity activity = null;
    PassCityDownloadClickListener(GDActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.naviByAmap();
        activity.removeDialog(200);
        
        // Exact class-name match; any other activity, subclasses included, records nothing.
        if (activity.getClass().getName().equals(NavigatorEx.class.getName())) {
            ThirdPartyStastics.onEvent("Navi_No_Data", "Open_Amap_Instead");
        } else  if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_Navi_Data", "Open_Amap_Instead");
        }
    }
}
