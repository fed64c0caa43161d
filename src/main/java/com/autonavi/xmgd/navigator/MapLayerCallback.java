/*
 * Receives layer-logic callbacks and mirrors them onto the map view's POI layers, adding or
 * removing layers and then asking naviLogic to repaint. Each add, data change or remove first
 * checks that mapLogic and its map view exist; otherwise it only shows an error toast. The Bitmap
 * variants pack the category id and bitmap into a two-element data array, while the Object[]
 * variants pass the caller's data through. A fetched tip text is stored on the current tip POI.
 * That POI is then given a nearest-POI name if it has none, and redrawn.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.autonavi.xmgd.logic.IMapLayerLogic.IMapLayerLogicCallBack;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navconfig.ActionCode;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class MapLayerCallback implements IMapLayerLogicCallBack {
    private Map map;

    MapLayerCallback(Map map) {
        this.map = map;
    }

    @Override
    public void onAdd(ArrayList<PoiInfo> listPoiInfo, Bitmap bp) {
        if (map.mapLogic != null && map.mapLogic.getMapView() != null) {
            // The category defaults to FAVORITE's code and is taken from the first POI when the
            // list is non-empty; the categories of later POIs are not consulted.
            int lCategoryID = ActionCode.FAVORITE.code;
            if (listPoiInfo != null && listPoiInfo.size() > 0) {
                lCategoryID = listPoiInfo.get(0).lCategoryID;
            }
            final Object[] data = new Object[] {
                    lCategoryID,
                    bp
            };
            // Every added layer gets an 80 by 80 click area anchored at 0,0.
            Rect clickRect = new Rect(0, 0, 80, 80);
            map.mapLogic.getMapView().addPoiLayer(listPoiInfo, data, clickRect);
            map.naviLogic.repaintMap();
        } else {
            Tool.getTool().showToast("onAdd 出错啦啊", map.getApplicationContext());
        }
    }

    @Override
    public void onAdd(ArrayList<PoiInfo> listPoiInfo, Object[] data) {
        if (map.mapLogic != null && map.mapLogic.getMapView() != null) {
            Rect clickRect = new Rect(0, 0, 80, 80);
            map.mapLogic.getMapView().addPoiLayer(listPoiInfo, data, clickRect);
            map.naviLogic.repaintMap();
        } else {
            Tool.getTool().showToast("onAdd 出错啦啊2", map.getApplicationContext());
        }
    }

    @Override
    public void onViewModeCheck(ViewMode vm) {
        // Any view-mode selection clears the tip POI, with animation.
        map.mapViewInterface.removeTipPoi(true);
    }

    @Override
    public void onMapLayerItemCheck(MapLayerItem mli) {

    }

    @Override
    public void onMapLayerItemUnCheck(MapLayerItem mli) {

    }

    @Override
    public void onMapLayerItemChanged() {
        map.mapLogic.onMapLayerItemChanged();
    }

    @Override
    public void onDataChanged(ArrayList<PoiInfo> listRemove, ArrayList<PoiInfo> listAdd,
            Bitmap bp, int txtResID) {
        if (map.mapLogic != null && map.mapLogic.getMapView() != null) {
            int lCategoryID = ActionCode.FAVORITE.code;
            if (listAdd != null && listAdd.size() > 0) {
                lCategoryID = listAdd.get(0).lCategoryID;
            }
            final Object[] data = new Object[] {
                    lCategoryID,
                    bp
            };
            Rect clickRect = new Rect(0, 0, 80, 80);
            // Old entries are removed before new ones are added on the same map view, and a single
            // repaint follows both.
            map.mapLogic.getMapView().removePoiLayer(listRemove);
            map.mapLogic.getMapView().addPoiLayer(listAdd, data, clickRect);
            map.naviLogic.repaintMap();
        } else {
            Tool.getTool().showToast("onDataChanged 出错啦啊", map.getApplicationContext());
        }
    }

    @Override
    public void onDataChanged(ArrayList<PoiInfo> listRemove, ArrayList<PoiInfo> listAdd,
            Object[] data) {
        if (map.mapLogic != null && map.mapLogic.getMapView() != null) {
            Rect clickRect = new Rect(0, 0, 80, 80);
            map.mapLogic.getMapView().removePoiLayer(listRemove);
            map.mapLogic.getMapView().addPoiLayer(listAdd, data, clickRect);
            map.naviLogic.repaintMap();
        } else {
            Tool.getTool().showToast("onDataChanged 出错啦啊2", map.getApplicationContext());
        }
    }

    @Override
    public void onRemove(ArrayList<PoiInfo> listPoiInfo) {
        if (map.mapLogic != null && map.mapLogic.getMapView() != null) {
            map.mapLogic.getMapView().removePoiLayer(listPoiInfo);
            map.naviLogic.repaintMap();
        } else {
            Tool.getTool().showToast("onRemove 出错啦啊", map.getApplicationContext());
        }

    }

    @Override
    public void onError(String errMsg) {

    }

    /**
     * 更新提示弹出框的内容
     */
    @Override
    public void onGetTipContentResult(String tipContent) {
        PoiInfo poi = map.mapLayerLogic.getTipPoi();
        if (poi != null) {
            // Tip text is stored only when the POI carries an extras bundle; the POI is still
            // redrawn without it.
            if (poi.extras != null) {
                poi.extras.putString("deep_display_content", tipContent);
            }
            if (poi != null && PoiManager.getInstance() != null) {
                if (poi.szName == null || poi.szName.length() == 0) {
                    // A nameless POI takes the nearest POI's name only when both coordinates are
                    // non-zero; a zero on either axis skips the lookup.
                    if (poi.Coord != null && poi.Coord.x != 0 && poi.Coord.y != 0) {
                        poi.szName =PoiManager.getInstance().getNearestPoiName(poi.Coord);
                    }
                }
            }
            // Redraws the tip popup for the POI even when neither its text nor its name changed.
            map.mapLogic.onUpdatePoiPop(poi);
        }
    }
}
