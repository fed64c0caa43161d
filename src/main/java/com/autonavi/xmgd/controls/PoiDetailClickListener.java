/*
 * Remembers a coordinate and name at construction and, on click, shows that place through
 * showPoiByAmap, closes dialog 217 and records an open-instead event when the activity is
 * SearchResult.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PoiDetailClickListener implements View.OnClickListener {   
    private GDActivity activity = null;
    /**
     * Stored as a reference, so later changes to the same coordinate object show up when the click
     * arrives.
     */
    private GCoord coord = null;
    private String poiName = null;
    PoiDetailClickListener(GDActivity activity, GCoord coord, String poiName) {
        this.activity = activity;
        this.coord = coord;
        this.poiName = poiName;
    }
    @Override
    public void onClick(View v) {
        activity.showPoiByAmap(coord, poiName);
        activity.removeDialog(217); 
        if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_View_Data", "Open_Amap_Instead");
        }
    }
}
