package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * 
 * the data of POI searching criteria
 * 
 */
public class GSearchCondition {

    public GSearchCondition() {
        this.eSearchType = null;
        this.lCategoryID = 0;
        this.lAroundRange = 0;
        this.Coord = null;
        this.szKeyword = null;
        // This repeats the field initializer, so the default stays GROUTEPOI_TYPE_ALL; eSearchType
        // still starts null.
        this.eRoutePoiType = GRoutePoiType.GROUTEPOI_TYPE_ALL;
    }

    public GSearchCondition(GSearchType eSearchType, int lCategoryID,
            int lAroundRange, GCoord Coord, String szKeyword,
            GRoutePoiType eRoutePoiType) {
        this.eSearchType = eSearchType;
        this.lCategoryID = lCategoryID;
        this.lAroundRange = lAroundRange;
        this.Coord = Coord;
        this.szKeyword = szKeyword;
        // Unlike the no-arg form, passing a null eRoutePoiType here overwrites the ALL default.
        this.eRoutePoiType = eRoutePoiType;
    }

    /**
     * search method
     */
    public GSearchType eSearchType;

    /**
     * ID of the searching from the POI classification
     */
    public int lCategoryID;

    /**
     * Range of searching around the POI
     */
    public int lAroundRange;

    /**
     * Searching coordinates of the POI destination
     */
    public GCoord Coord;

    /**
     * Searching keywords of the POI
     */
    public String szKeyword;

    /**
     * type of the route POI to search
     */
    public GRoutePoiType eRoutePoiType = GRoutePoiType.GROUTEPOI_TYPE_ALL;

}
