/*
 * On click, closes dialog 200, starts downloading the pass-city data and records a download event
 * under a category chosen by the activity's class.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PassCityCancelClickListener implements View.OnClickListener {
    private GDActivity activity = null;

    PassCityCancelClickListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.removeDialog(200); 
        activity.onStartDownloadPassCityDatas(); 
        
        // Class names are compared exactly, so a subclass of either activity records no event.
        if (activity.getClass().getName().equals(NavigatorEx.class.getName())) {
            ThirdPartyStastics.onEvent("Navi_No_Data", "Download_Map_Data");
        } else  if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_Navi_Data", "Download_Map_Data");
        }
    }
}
