package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$AlongRouteEvent {
    /**
     * This value is a prefix of every other value in this class.
     */
    public static final String ALONG_ROUTE = "Along_Route";
    public static final String ALONG_ROUTE_CATERING = "Along_Route_Catering";
    public static final String ALONG_ROUTE_GAS_STATIONS = "Along_Route_Gas_Stations";
    /**
     * Hotel and scenic spots use lower-case words, unlike their siblings; keep the exact spelling.
     */
    public static final String ALONG_ROUTE_HOTEL = "Along_Route_hotel";
    public static final String ALONG_ROUTE_SCENIC_SPOTS = "Along_Route_scenic_spots";
    public static final String ALONG_ROUTE_TOILETS = "Along_Route_Toilets";
    final Global_Stastics stastics;


    public Global_Stastics$AlongRouteEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
