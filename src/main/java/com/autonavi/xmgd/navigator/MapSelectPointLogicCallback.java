/*
 * Map logic callback for the point selection screen. Location and poi popup events are ignored,
 * and day/night changes restyle the screen. Layer changes refresh its layer list when both the
 * layer adapter and the layer logic are set.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.poi.PoiInfo;

class MapSelectPointLogicCallback implements IMapLogicCallback {
	private MapSelectPointMode mapSelectPointMode = null ;
	MapSelectPointLogicCallback(MapSelectPointMode mapSelectPointMode){
		this.mapSelectPointMode = mapSelectPointMode ;
	}
	@Override
	public void onAPSLocationChanged(Location location, boolean firstLocate,
			boolean animated) {
		
	}

	@Override
	public void onAPSLocationFailed(int error) {
		
		
	}

	@Override
	public void onAPSLocationFailed(String info) {
		
		
	}

	@Override
	public void onAddPoiPop(PoiInfo poi) {
		
		
	}

	@Override
	public void onDayNightChanged(boolean isDayMode) {
		mapSelectPointMode.applyDayNightStyle(isDayMode);
	}

	@Override
	public void onMapLayerItemChanged() {
		// Without this check, a missing adapter or layer logic would throw a NullPointerException
		// below.
		if (null == mapSelectPointMode.layerAdapter || null == mapSelectPointMode.layerLogic) {
			return;
		}
		mapSelectPointMode.layerAdapter.setLayers(mapSelectPointMode.layerLogic.getEnableLayerItems());
		mapSelectPointMode.layerAdapter.notifyDataSetChanged();
	}

}
