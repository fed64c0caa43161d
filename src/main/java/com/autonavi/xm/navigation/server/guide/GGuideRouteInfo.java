package com.autonavi.xm.navigation.server.guide;

import com.autonavi.xm.navigation.engine.dto.GPoi;

/**
 * This class includes the information about Guide route.<br>
 * 该类包含有关指南路线的信息。
 */
public class GGuideRouteInfo {
    /**
     * The applied route search option<br>
     * 搜索路线选定值应用
     */
    public int nRule;
    /**
     * Route search option (Avoid road)<br>
     * 搜索路线选定值应用 (避免道路)
     */
    public boolean bHasAvoidRoad;
    /**
     * Pointer to the array of POIs consisting of route.
     * The format is same to the GPOIInfoList. The first POI is the starting point,
     * and route information goes through the points from the second POI to the last POI.<br>
     * 指向阵列进行自POI指针：路线信息通过第二POI到最后一个POI的地方。
     */
    public GPoi[] JourneyPoints;

    /*Constructor*/
    public GGuideRouteInfo() {
    }

    /*Constructor with parameters*/
    public GGuideRouteInfo(int nRule, boolean bHasAvoidRoad, GPoi[] JourneyPoints) {
    	// JourneyPoints[0] is the start and the rest follow in route order, so reordering the
    	// array changes the route. The array is stored by reference.
    	this.nRule = nRule;
    	this.bHasAvoidRoad = bHasAvoidRoad;
    	this.JourneyPoints = JourneyPoints;
    }
}
