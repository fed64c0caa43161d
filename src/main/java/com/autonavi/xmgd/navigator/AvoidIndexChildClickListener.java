/*
 * Handles a tap on a sub-maneuver row's description. The position Bundle tagged on the view
 * becomes the screen's avoid indexes and is passed to the map logic when that logic exists. Dialog
 * 3 then opens.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.logic.MapLogicImpl;

class AvoidIndexChildClickListener implements View.OnClickListener {

    private ManeuverListAdapter adapter;

    AvoidIndexChildClickListener(ManeuverListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Bundle built in getChildView; a view tagged with anything else would fail
        // this cast.
        Bundle bundle = (Bundle) v.getTag();
        adapter.mode.avoidIndexes = bundle;

        // Without a MapLogicImpl instance, only avoidIndexes is set before the dialog opens.
        if (MapLogicImpl.shareInstance() != null) {
            MapLogicImpl.shareInstance().setAvoidIndexs(adapter.mode.avoidIndexes);
        }

        adapter.mode.showDialog(3);
    }

}
