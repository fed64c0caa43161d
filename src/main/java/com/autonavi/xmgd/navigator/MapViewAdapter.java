/*
 * Implements IMapView for the Map by forwarding tip, layer and touch calls to map.mapView and
 * keeping shared state in Map fields. Most forwarding methods do nothing, or return false or null,
 * while mapView is null; getElementsToShow and onDayNightChanged call it directly. The
 * dynamic-figure flag is stored in map.exitFlag, the flag MapGestureListener checks to ignore
 * gestures. The gesture listener set here is the one that MapGestureListener and MapMoveHandler
 * notify.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xmgd.logic.IMapLogic.IMapGestureListener;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tip.TipBasePayload;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class MapViewAdapter implements IMapView {
    private Map map;

    MapViewAdapter(Map map) {
        this.map = map;
    }

    /**
     * Each tip show/update method below forwards its arguments unchanged to mapView and is skipped
     * when mapView is null.
     */
    @Override
    public void showFullTipPoi(PoiInfo poiInfo, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.showFullTipPoi(poiInfo, isCheckBound);
        }
    }

    @Override
    public void updateFullTipPoi(PoiInfo poiInfo, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.updateFullTipPoi(poiInfo, isCheckBound);
        }
    }

    @Override
    public void showNaviTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.showNaviTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    @Override
    public void updateNaviTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.updateNaviTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    @Override
    public void showDPPTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.showDPPTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    @Override
    public void updateDPPTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.updateDPPTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    @Override
    public void showTipPoi(PoiInfo poiInfo, TipBasePayload footPayload, TipBasePayload linePayload,
            TipBasePayload faceTopPayload, TipBasePayload faceBottomPayload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.showTipPoi(poiInfo, footPayload, linePayload, faceTopPayload,
                    faceBottomPayload, isCheckBound);
        }
    }

    @Override
    public void updateTipPoi(PoiInfo poiInfo, TipBasePayload footPayload, TipBasePayload linePayload,
            TipBasePayload faceTopPayload, TipBasePayload faceBottomPayload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.updateTipPoi(poiInfo, footPayload, linePayload, faceTopPayload,
                    faceBottomPayload, isCheckBound);
        }
    }

    @Override
    public void showRCTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.showRCTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    @Override
    public void updateRCTipPoi(PoiInfo poiInfo, TipBasePayload payload, boolean isCheckBound) {
        if (map.mapView != null) {
            map.mapView.updateRCTipPoi(poiInfo, payload, isCheckBound);
        }
    }

    /**
     * Exposes the shared touch handler, which the gesture listener and the move handler also
     * drive.
     */
    @Override
    public MapTouchHandler getMapFlingOperator() {
        return map.mapTouchHandler;
    }

    /**
     * Returns exitFlag; while it is true, MapGestureListener drops gestures.
     */
    @Override
    public boolean isDynamiFigure() {
        return map.exitFlag;
    }

    /**
     * Replaces the listener read by MapGestureListener and MapMoveHandler; null turns their
     * notifications off, since each checks for null first.
     */
    @Override
    public void setMapGestureListener(IMapGestureListener listener) {
        map.gestureListener = listener;
    }

    /**
     * Setting true makes MapGestureListener return early from its callbacks until the flag is
     * cleared.
     */
    @Override
    public void setDynamiFigure(boolean isDyn) {
        map.exitFlag = isDyn;
    }

    @Override
    public void removeTipPoi(boolean anima) {
        if (map.mapView != null) {
            map.mapView.removeTipPoi(anima);
        }
    }

    /**
     * Needs mapView to be set, since it is dereferenced directly, as in onDayNightChanged below.
     */
    @Override
    public GCustomElement[] getElementsToShow() {
        return map.mapView.getElementsToShow(map.getApplicationContext());
    }

    @Override
    public void onDayNightChanged(boolean bNight) {
        map.mapView.onDayNightChanged(bNight);

    }

    @Override
    public void addPoiLayer(ArrayList<?> listPoiInfo, Object[] data,  Rect clickRect) {
        if (map.mapView != null) {
            map.mapView.addPoiLayer(listPoiInfo, data, clickRect);
        }
    }

    @Override
    public boolean removePoiLayer(ArrayList<?> listPoiInfo) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【removePoiLayer】");
        }
        // Reports false when there is no view to remove from.
        return map.mapView != null ? map.mapView.removePoiLayer(listPoiInfo) : false;
    }

    @Override
    public void removeAllPoiLayer() {
        if (map.mapView != null) {
            map.mapView.removeAllPoiLayer();
        }
    }

    @Override
    public PoiInfo getTouchPOI(int x, int y) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【getTouchPOI】");
        }
        // Returns null when there is no view to search.
        return map.mapView != null ? map.mapView.getTouchPoi(x, y) : null;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Sends the event through the Map's full dispatchTouchEvent, but only when mapView exists;
        // otherwise it is reported as unhandled.
        return map.mapView != null ? map.dispatchTouchEvent(event) : false;

    }

    @Override
    public boolean onMotionEvent(MotionEvent ev) {
        // The map logic's view gets the event first, and a consumed event stops here. Otherwise,
        // or when there is no logic or view, dispatchMapTouch handles it.
        if (map.mapLogic != null) {
            IMapView mapView = map.mapLogic.getMapView();
            if (mapView != null) {
                if (mapView.onTouch(ev)) {
                    return true;
                }
            }
        }
        return map.dispatchMapTouch(ev);
    }
}
