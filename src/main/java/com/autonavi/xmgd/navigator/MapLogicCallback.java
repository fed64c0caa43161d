/*
 * Receives map-logic callbacks and applies them to the map view. The callbacks cover POI bubbles,
 * the layer list, day/night styling and the outcome of network location fixes. A successful fix
 * moves the car and may enqueue a spoken prompt; a failure is reported as a toast chosen by status
 * code.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.prompt.PromptMessage;
import com.autonavi.xmgd.prompt.PromptQueue;
import com.autonavi.xmgd.utility.Tool;

class MapLogicCallback implements IMapLogic.IMapLogicCallback {
    private MapViewMode mapView = null;
    
    MapLogicCallback(MapViewMode view) {
        mapView = view;
    }

    public void onAddPoiPop(PoiInfo poi) {
        mapView.showTipInfo(poi);
    }

    public void onMapLayerItemChanged() {
        // The layer list is refreshed only once both the adapter and the layer logic exist.
        if (mapView.layerAdapter != null && mapView.layerLogic != null) {
            mapView.layerAdapter
                    .setLayers(mapView.layerLogic.getEnableLayerItems());
            mapView.layerAdapter.notifyDataSetChanged();
        }
    }

    public void onDayNightChanged(boolean bDay) {
        mapView.applyDayNightStyle(bDay);
    }

    public void onAPSLocationChanged(Location loc, boolean voice, boolean first) {
        // Degrees are scaled to integer millionths and truncated. For example, 116.397128 becomes
        // 116397128.
        int lon = (int) (loc.getLongitude() * 1000000);
        int lat = (int) (loc.getLatitude() * 1000000);
        GCoord coord = new GCoord(lon, lat);
        PoiInfo pt = new PoiInfo(coord, Tool.getSystemLanguage(mapView.getApplicationContext()));
        
        pt.szName = mapView.getString(R.string.current_position);
        // The car marker is moved to the new fix before any prompt or repaint.
        mapView.naviLogic.adjustCar(coord);
        // Fling scrolling is re-enabled for every fix except the first one.
        if(!first) {
            mapView.flingOperator.setEnabled(true);
        }
        
        String buff = Tool.getString(mapView.getApplicationContext(), R.string.navi_location_ok_);
        // Only a voiced fix enqueues the "location ok" text as a priority-0 location prompt; the
        // map is repainted either way.
        if ( voice ) {
        	PromptMessage messageInfo = new PromptMessage();
	        messageInfo.priority = 0;
	        messageInfo.text = buff;
	        messageInfo.type = PromptMessage.TYPE_LOCATION;
	        PromptQueue.getInstance().enqueue(messageInfo);
        }
        mapView.naviLogic.repaintMap();
    }

    public void onAPSLocationFailed(int status) {
        String textLoc = null;
        // Status 1 and status 2 each map to a specific failure text; every other status falls back
        // to the generic location-failure string.
        switch (status) {
            case 1:
                textLoc = mapView.getResources().getString(
                        R.string.location_failture_for_invalid_sig);
                break;
            case 2:
                textLoc = mapView.getResources().getString(
                        R.string.location_failture_for_invalid_area);
                break;
            default:
                textLoc = mapView.getResources().getString(
                        R.string.location_failture);
        }
        Tool.getTool().showToast(textLoc, mapView.getApplicationContext());
    }

    /**
     * The engine's message is shown verbatim.
     */
    public void onAPSLocationFailed(String message) {
        Tool.getTool().showToast(message, mapView.getApplicationContext());
    }
}
