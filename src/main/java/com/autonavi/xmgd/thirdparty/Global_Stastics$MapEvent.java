package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$MapEvent {
    public static final String MAP_AROUND_TRAFFIC_BUTTON = "Map_Around_Traffic_Button";
    public static final String MAP_LAYER_BUTTON = "Map_Layer_Button";
    public static final String MAP_LOCATING_BUTTON = "Map_Locating_Button";
    public static final String MAP_NAVIGATION_BUTTON = "Map_Navigation_Button";
    public static final String MAP_NEARBY_BUTTON = "Map_Nearby_Button";
    public static final String MAP_NORTH_ARROW = "Map_North_Arrow";
    public static final String MAP_PINCH_ZOOM_IN = "Map_Pinch_Zoom_In";
    public static final String MAP_PINCH_ZOOM_OUT = "Map_Pinch_Zoom_Out";
    public static final String MAP_REAL_TRAFFIC_BUTTON = "Map_Real_Traffic_Button";
    public static final String MAP_SEARCH_BUTTON = "Map_Search_Button";
    public static final String MAP_SERVICE_BUTTON = "Map_Service_Button";
    public static final String MAP_SETTING = "Map_Setting";
    /**
     * The value spells Hihgwayview while the constant name says HIGHWAYVIEW; callers receive the
     * value, so renaming the constant changes no string, but editing the value does.
     */
    public static final String MAP_SHOW_HIGHWAYVIEW_BUTTON = "Map_Show_Hihgwayview_Button";
    public static final String MAP_USER = "Map_User";
    public static final String MAP_VOICE_COMMAND_BUTTON = "Map_Voice_Command_Button";
    public static final String MAP_ZOOM_IN_BUTTON = "Map_Zoom_In_Button";
    public static final String MAP_ZOOM_OUT_BUTTON = "Map_Zoom_Out_Button";
    /**
     * Navigation_close, Navigation_finish and Navigation_high_mode end in lower case;
     * Navigation_Manual_Locating does not.
     */
    public static final String NAVIGATION_CLOSE = "Navigation_close";
    public static final String NAVIGATION_FINISH = "Navigation_finish";
    public static final String NAVIGATION_HIGH_MODE = "Navigation_high_mode";
    public static final String NAVIGATION_MANUAL_LOCATING = "Navigation_Manual_Locating";
    final Global_Stastics stastics;


    public Global_Stastics$MapEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
