/*
 * Enumerates the kinds of map view, from the main view through the overview and multi views to the
 * route TMC and bus overviews. valueOf(int) looks up by declaration order and returns null for
 * codes outside 0 to 10.
 */
package com.autonavi.xm.navigation.server.map;

public enum GMapViewType {
	GMAP_VIEW_TYPE_MAIN,
	GMAP_VIEW_TYPE_WHOLE,
	GMAP_VIEW_TYPE_MULTI,
	GMAP_VIEW_TYPE_MULTIWHOLE,
	GMAP_VIEW_TYPE_POI,
	GMAP_VIEW_TYPE_SP,
	GMAP_VIEW_TYPE_MANEUVER_POINT,
	GMAP_VIEW_TYPE_ROUTE_TMC,
	GMAP_VIEW_TYPE_MULTI_DIFF,
	GMAP_VIEW_TYPE_JOURNEYPOINTS,	/*由途径点组成的全览图*/
	GMAP_VIEW_TYPE_BUS_OVERVIEW;   /*公交全览图*/
	
    public static final GMapViewType valueOf(int value) {
    	GMapViewType view_type[] = values();
        if (value < 0 || value >= view_type.length)
            return null;
        return view_type[value];
    }
}
