package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventObserver;
import com.autonavi.xmgd.event.EventType;
import com.autonavi.xmgd.event.StateChange;
import com.autonavi.xmgd.event.StateChangeEvent;
import com.autonavi.xmgd.event.TipRefreshEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class MapEventHandler implements EventObserver {
    private MapViewMode mapView = null;
    
    MapEventHandler(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onEventOccured(EventType type, Object obj) {
        // Events are ignored when there is no navigation logic instance or the activity is
        // finishing, so no view is touched during teardown.
        if (NaviLogic.shareInstance() == null
                || mapView.isFinishing()) {
            return;
        }

        if (type instanceof TipRefreshEvent) {
            // 气泡或简单页面刷新
            PoiInfo tip = mapView.tipView
                    .getShowingTip();
            // Nothing is re-added when no tip is showing.
            if (tip != null) {
                mapView.addPoiPop(tip);
            }
        } else if (type instanceof CityChangeEvent) {
            // 城市改变时,更新浮动板
            Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for onCity change!" + obj);
            mapView.refreshFloatPanel();
        } else if (type instanceof StateChangeEvent) {
            if (obj instanceof StateChange) {
                StateChange msg = (StateChange) obj;
                // Only a type-1 state change with Boolean data false handles the pending tip; any
                // other data type for type 1 fails the cast.
                if (1 == msg.type) {
                    if (!((Boolean) msg.data).booleanValue()) {
                        // 处理等待中的气泡
                        MapViewMode.handleTipAction(mapView, mapView.pendingTip);
                    }
                }
            }
        }
    }

}
