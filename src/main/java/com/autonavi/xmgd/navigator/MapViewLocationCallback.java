/*
 * Receives location results from the map logic for a MapFordView. A found location becomes a
 * current-position POI, and the car is moved there. A pop-up task is queued only when isShowPop is
 * false, and an automatic find adds a text tip. Failures become a toast. The callback also applies
 * day/night style changes and refreshes the layer list adapter.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tip.TipInfo;
import com.autonavi.xmgd.tip.TipManager;
import com.autonavi.xmgd.utility.Tool;

class MapViewLocationCallback implements IMapLogicCallback
{
	private MapFordView mapView;
	
	MapViewLocationCallback(MapFordView mapView) {
		this.mapView = mapView;
	}
	
	public void onAPSLocationChanged(Location location,boolean isAutoFind,boolean isShowPop) {
		// Degrees are scaled by 1,000,000 and truncated to int, so a longitude of 116.397128
		// becomes 116397128.
		GCoord gtemp = new GCoord((int)(location.getLongitude() * 1000000),(int)(location.getLatitude() * 1000000));
		PoiInfo poi = new PoiInfo(gtemp,Tool.getSystemLanguage(mapView.getApplicationContext()));
		poi.szName = mapView.getString(R.string.CurrPosition);
		
		mapView.naviLogic.adjustCar(gtemp);
		if (!isShowPop)
		{
			// The queued PoiPopTask later calls onAddPoiPop on this object with the POI.
			mapView.handler.postTask(new PoiPopTask(this, poi));
		}
		
		String szTipText = Tool.getString(mapView.getApplicationContext(), R.string.location_found);
		if (isAutoFind) {
			//文本提示
			TipInfo info = new TipInfo();
			info.priority = 0;
			info.text = szTipText;
			info.kind = TipInfo.KIND_TEXT;
			TipManager.getInstance().addTip(info);
		}
	}

	public void onAPSLocationFailed(int iError) {
		String szError;
		// Errors 1 and 2 get their own messages; every other value shows the generic
		// location-failed text.
		switch (iError) {
		case 1:
			szError = mapView.getResources().getString(
					R.string.common_searching_gps);
			break;
		case 2:
			szError = mapView.getResources().getString(
					R.string.common_gps_offline);
			break;
		default:
			szError = mapView.getResources().getString(
					R.string.location_failed);
		}
		Tool.getTool().showToast(szError, mapView.getApplicationContext());
	}

	public void onAPSLocationFailed(String sError) {
		Tool.getTool().showToast(sError, mapView.getApplicationContext());
	}

	
	public void onDayNightChanged(boolean bIsNight) {
		mapView.applyDayNightStyle(bIsNight);
	}

	
	public void onMapLayerItemChanged() {
		// The layer list is refreshed only when both the adapter and the layer logic exist.
		if (mapView.layerAdapter != null && mapView.layerLogic != null) {
			mapView.layerAdapter.setLayers(mapView.layerLogic.getEnableLayerItems());
			mapView.layerAdapter.notifyDataSetChanged();
		}
	}

	
	public void onAddPoiPop(PoiInfo poi) {
	}

}
