/*
 * On click, closes dialog 217 and, only when the activity is exactly SearchResult, records a quit
 * event; any other activity just closes the dialog.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PoiCancelClickListener implements View.OnClickListener {
    private GDActivity activity = null;
    
    PoiCancelClickListener(GDActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.removeDialog(217); 
        if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_View_Data", "Quit");
        }
    }
}
