/*
 * Opens notice actions from the two-button popup notice. Cancel uses entry 0 of PopupNotice's data
 * list and sure uses entry 1. The schema of that entry is passed to the map view unless it is
 * empty, and a statistics event is logged in either case.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.PopupNotice;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class NoticeButtonListener extends ADialogListener {
    private MapViewMode mapView = null;
    NoticeButtonListener(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onCancelClicked() {
        // This assumes at least one notice entry; the sure button below needs two.
        String schema = PopupNotice.getInstance().getPopupDataList().get(0).schema;
        // An empty schema skips navigation, but the click is still counted.
        if (!"".equals(schema)) {
            mapView.handleSchema(mapView.getApplicationContext(), schema);
        }
        ThirdPartyStastics.onEvent("Notice_Id_Bottom_1");
    }

    @Override
    public void onSureClicked(List<String> params) {
        String schema = PopupNotice.getInstance().getPopupDataList().get(1).schema;
        if (!"".equals(schema)) {
            mapView.handleSchema(mapView.getApplicationContext(), schema);
        }
        ThirdPartyStastics.onEvent("Notice_Id_Bottom_2");
    }
}
