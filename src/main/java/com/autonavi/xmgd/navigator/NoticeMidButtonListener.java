/*
 * Handles the middle button of the single-button notice: after the base handling it opens the
 * schema of notice entry 0, unless that schema is empty, and logs the same event as the first
 * bottom button.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.PopupNotice;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

class NoticeMidButtonListener extends ADialogListener {
    private MapViewMode mapView = null;
    
    NoticeMidButtonListener(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onMidBtnClicked() {
        // The base class behavior runs before the schema is opened.
        super.onMidBtnClicked();
        String schema = PopupNotice.getInstance().getPopupDataList().get(0).schema;
        if (!"".equals(schema)) {
            mapView.handleSchema(mapView.getApplicationContext(), schema);
        }
        ThirdPartyStastics.onEvent("Notice_Id_Bottom_1");
    }
}
