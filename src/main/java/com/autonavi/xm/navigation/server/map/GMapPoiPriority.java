/*
 * Which POI category, if present, is shown in place of all other POIs; AUTO shows everything.
 * Values are identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapPoiPriority
{
	GMAP_POI_PRIORITY_AUTO, // 显示所有
	GMAP_POI_PRIORITY_GAS, // 若有汽车加油站不显示其他POI
	GMAP_POI_PRIORITY_PARK, // 若有停车场不显示其他POI
	GMAP_POI_PRIORITY_RESTAURANT, // 若有餐馆不显示其他POI
	GMAP_POI_PRIORITY_HOTEL, // 若有酒店不显示其他POI
	GMAP_POI_PRIORITY_ENTERTAINMENT, // 若有娱乐场所不显示其他POI
	GMAP_POI_PRIORITY_SIGHT, // 若有景点不显示其他POI
	GMAP_POI_PRIORITY_HOSPITAL; // 若有医院不显示其他POI

	/**
	 * Looks up by position: 7 gives GMAP_POI_PRIORITY_HOSPITAL and 8 gives null, so constant order
	 * must match the native numbering.
	 */
	public static final GMapPoiPriority valueOf(int nativeValue)
	{
		GMapPoiPriority[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
