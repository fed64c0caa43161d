/*
 * Handles a tap on a top-level maneuver row the same way as the child listener. The view's Bundle,
 * whose childPosition is -1, is stored as the avoid indexes and forwarded to the map logic if
 * present, then dialog 6 opens.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.logic.MapLogicImpl;

class AvoidIndexGroupClickListener implements View.OnClickListener {

    private ManeuverListAdapter adapter;

    AvoidIndexGroupClickListener(ManeuverListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = (Bundle) v.getTag();
        adapter.mode.avoidIndexes = bundle;

        if (MapLogicImpl.shareInstance() != null) {
            MapLogicImpl.shareInstance().setAvoidIndexs(adapter.mode.avoidIndexes);
        }

        adapter.mode.showDialog(6);
    }

}
