/*
 * Acts on a POI picked from the external-request result list, according to the pending external
 * action. SHOWMAP centers the map on the POI and shows its bubble. NAVIGATE sends a
 * set-destination intent carrying the POI. Afterwards the dialog, the shared POI list and the
 * external action are always cleared.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PoiInfo;

class PoiListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private MapViewMode mapView = null;

    PoiListGroupClickListener(MapViewMode view) {
        mapView = view;
    }

    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Any exception from removing the dialog or the POI entry is swallowed, so the selection
        // still proceeds.
        try {
            mapView.removeDialog(4);
            PoiManager.getInstance().removeEntry(mapView);
        } catch (Exception e) {
        }

        // 根据groupPosition对应poiList的值，判断出选中的poi
        PoiInfo[] poiList = PageStateManager.getInstance().getPoiList();
        // An empty list or an out-of-range position skips the action but still runs the cleanup
        // below.
        if (poiList != null && poiList.length != 0
                && groupPosition < poiList.length) {
            PoiInfo poi = poiList[groupPosition];

            // 判断客户端传来的动作
            String action = NaviApplication.getExternalAction();
            // 只显示
            if ("com.autonavi.xmgd.action.SHOWMAP".equals(action)) {
                if (poi != null) {
                    // The map is centered directly on the POI's geographic coordinate before its
                    // bubble is shown.
                    mapView.naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
                            GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
                    mapView.showTipInfo(poi);
                }
            } else if ("com.autonavi.xmgd.action.NAVIGATE".equals(action)) { // 设置目的地
                Intent intent = new Intent();
                intent.setPackage("com.autonavi.xmgd.navigator");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
                // The POI travels under the same extra key that NavigationActionListener reads for
                // request 18.
                intent.putExtra("atuonavi_action_param_poi", poi);
                mapView.startActivity(intent);
            }
        }
        // The cleanup runs on every path, so a later click finds no list and no action.
        mapView.removeDialog(4);
        PageStateManager.getInstance().setPoiList((PoiInfo[]) null);
        NaviApplication.setExternalAction(null);
        // Returning false lets the list handle the group click normally.
        return false;
    }
}
