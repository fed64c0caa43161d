/*
 * Carries out activity requests raised by operations on the map view. Explicit-component intents
 * replace the map view. Request 17 opens the target on top of it, and request 18 adds a POI from
 * the intent as the destination. Nothing happens once the view is finishing.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.operation.OperationListener;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

class NavigationActionListener implements OperationListener {
    private MapViewMode mapView = null;
    
    NavigationActionListener(MapViewMode view) {
        mapView = view;
    }
    
    public void doStartActivity(int requestCode, Intent intent) {
        if (mapView.isFinishing()) {
            return;
        }

        ComponentName comp = intent.getComponent();
        // For explicit intents, the target class is pushed onto the history stack and the map view
        // finishes right after starting it. This path wins over any request code.
        if (comp != null) {
            IntentHistoryStack.getInstance().pushClass(comp.getClassName());
            mapView.startActivity(intent);
            mapView.finish();
            return;
        }
        // Request 17 starts the activity but keeps the map view alive.
        if (requestCode == 17) {
            mapView.startActivity(intent);
            return;
        }

        // Only request 18 is handled here; other codes are ignored.
        switch (requestCode) {
            case 18:
                Serializable ser = intent
                        .getSerializableExtra("atuonavi_action_param_poi");
                // Extras that are absent or not a PoiInfo are skipped, and the route is left
                // untouched.
                if (ser != null && ser instanceof PoiInfo) {
                    PoiInfo poi = (PoiInfo) ser;
                    GStatus ret = RouteManager.getInstance().addDest(poi);
                    // The add-destination status goes to the view, which decides the follow-up.
                    mapView.doAfterAddJounryPoint(ret);
                }
                break;
        }
    }

    
    public void onOperaEnd(int code, int ret) {
    }

    public void onOperaStart(int code) {
    }
    
    public void showToast(int id) {
        Tool.getTool().showToast(id,
                mapView.getApplicationContext());
    }
}
