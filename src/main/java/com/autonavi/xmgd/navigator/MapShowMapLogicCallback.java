/*
 * Map logic callback for MapShowMapMode that acts only on layer changes and day/night changes; the
 * POI pop and APS location callbacks are empty.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.poi.PoiInfo;

class MapShowMapLogicCallback implements IMapLogicCallback {
	private MapShowMapMode mapMode;

	MapShowMapLogicCallback(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void onMapLayerItemChanged() {
		// Either the adapter or layerLogic may still be null, and then the change is skipped;
		// otherwise the adapter gets the enabled layer items and redraws.
		if (mapMode.layerAdapter != null && mapMode.layerLogic != null) {
			mapMode.layerAdapter.setLayers(mapMode.layerLogic
					.getEnableLayerItems());
			mapMode.layerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDayNightChanged(boolean isDay) {
		mapMode.applyDayNightStyle(isDay);
	}

	@Override
	public void onAddPoiPop(PoiInfo poiInfo) {

	}

	@Override
	public void onAPSLocationChanged(Location location,
			boolean isFirstAPSLocation, boolean isAPSLocation) {

	}

	@Override
	public void onAPSLocationFailed(String strLocType) {

	}

	@Override
	public void onAPSLocationFailed(int status) {

	}
}
