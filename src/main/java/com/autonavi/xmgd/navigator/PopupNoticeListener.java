/*
 * Shows the popup notice once fetching succeeds: dialog 11 for important notices, dialog 12
 * otherwise. A fetch failure, or a null or empty result list, shows nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.PopupNotice;

class PopupNoticeListener implements PopupNotice.IPopupNoticeListener {
    private MapViewMode mapView = null;
    
    PopupNoticeListener(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onGetNoticeFailure(int errcode) {
    }

    @Override
    public void onGetNoticeSuccess(boolean isImportant) {
        if ((PopupNotice.getInstance().getPopupDataList() == null)
                || (PopupNotice.getInstance().getPopupDataList().size() == 0)) {
            return;
        }

        if (isImportant) {
            mapView.showDialog(11);
        } else {
            mapView.showDialog(12);
        }
    }
}
