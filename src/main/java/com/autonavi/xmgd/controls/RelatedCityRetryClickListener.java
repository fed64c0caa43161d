/*
 * On click, closes dialog 201, starts downloading the related-city data and records a
 * download-and-update event when the activity is exactly the navigator or search-result class.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class RelatedCityRetryClickListener implements View.OnClickListener {
    private GDActivity activity = null;
    RelatedCityRetryClickListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog is removed before the download starts, so it is already gone while the
        // activity begins the download.
        activity.removeDialog(201);
        activity.onStartDownloadRelatedCityDatas();
        
        if (activity.getClass().getName().equals(NavigatorEx.class.getName())) {
            ThirdPartyStastics.onEvent("Navi_New_Data", "Download_And_Update_Map_Data");
        } else  if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_Navi_New", "Download_And_Update_Map_Data");
        }
    }
}
