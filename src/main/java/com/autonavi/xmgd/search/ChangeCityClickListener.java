/*
 * Logs a change-city statistics event, then opens the city picker so that the owning search
 * activity receives the chosen city as an activity result.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ChangeCityClickListener implements View.OnClickListener {
    private SearchActivity activity;

    ChangeCityClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View arg0) {
        ThirdPartyStastics.onEvent("Search_Change_City");
        Intent intent = new Intent(this.activity, CitySelect.class);
        // Request code 17 marks this launch, so the activity can tell this result apart from
        // others it receives.
        this.activity.startActivityForResult(intent, 17);
    }
}
