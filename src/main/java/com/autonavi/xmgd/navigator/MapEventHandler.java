/*
 * Routes navigation events to the map view, dispatching on the event's class. Manager events
 * refresh the tip bubble, city changes close it, and bus messages can show a pending popup notice.
 * All events are dropped while the view is finishing or before NaviLogic exists.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventManager;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class MapEventHandler implements EventListener {
    private MapViewMode mapView = null;
    
    MapEventHandler(MapViewMode view) {
        mapView = view;
    }

    @Override
    public void onEventOccured(NaviEvent type, Object obj) {
        // Guards against touching a view that is closing or whose logic is not yet created.
        if (NaviLogic.shareInstance() == null
                || mapView.isFinishing()) {
            return;
        }

        if (type instanceof EventManager) {
            // 气泡或简单页面刷新
            PoiInfo tip = mapView.mapLogic
                    .getShowingTip();
            // The bubble is shown only when map logic currently has a tip; otherwise nothing
            // changes.
            if (tip != null) {
                mapView.showTipInfo(tip);
            }
        } else if (type instanceof CityChangeEvent) {
            // 城市改变时,更新浮动板
            Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for onCity change!" + obj);
            // After a city change the old tip no longer applies, so its popup is dismissed.
            mapView.dismissTipPopup();
        } else if (type instanceof EventBus) {
            // Bus payloads that are not EventMessage instances are ignored.
            if (obj instanceof EventMessage) {
                EventMessage msg = (EventMessage) obj;
                // Only a type-1 update state with Boolean state false shows the pending notice; any
                // other state type for type 1 fails the cast.
                if (1 == msg.type) {
                    if (!((Boolean) msg.state).booleanValue()) {
                        // 处理等待中的公告
                        mapView.showPopupNotice(mapView.launchIntent);
                    }
                }
            }
        }
    }

}
