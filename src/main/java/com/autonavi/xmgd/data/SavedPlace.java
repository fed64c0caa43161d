package com.autonavi.xmgd.data;

import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;

/**
 * A place of the recent destinations: the main version's history entry {@link PlaceItem}.
 */
public class SavedPlace extends PlaceItem {
	private static final long serialVersionUID = 1L;

	public SavedPlace() {
		super();
	}

	/**
	 * A history entry holding a route slot's point; null gives null.
	 */
	public static SavedPlace fromRoutePoint(RoutePoint point) {
		if (point == null) {
			return null;
		}
		SavedPlace place = new SavedPlace();
		place.takeFrom(point);
		return place;
	}

	/**
	 * The same history entry as a saved place.
	 */
	public static SavedPlace fromPlaceItem(PlaceItem item) {
		if (item == null) {
			return null;
		}
		SavedPlace place = new SavedPlace();
		place.takeFrom(item);
		place.uuid = item.uuid;
		place.time = item.time;
		place.operation = item.operation;
		place.markType = item.markType;
		place.provinceName = item.provinceName;
		place.cityName = item.cityName;
		place.districtName = item.districtName;
		return place;
	}
	/**
	 * Takes src's point and its own fields (as PoiInfo.copyInfoTo gives them).
	 */
	void takeFrom(PoiInfo src) {
		setGPoi(src);
		language = src.language;
		guid = src.guid;
		poiType = src.poiType;
		tipType = src.tipType;
		naviTip = src.naviTip;
		isLayerPoi = src.isLayerPoi;
		deepType = src.deepType;
		deepBundle = src.deepBundle != null ? new android.os.Bundle(src.deepBundle) : null;
		pluginPackage = src.pluginPackage;
		extras = src.extras != null ? new android.os.Bundle(src.extras) : null;
	}
}
