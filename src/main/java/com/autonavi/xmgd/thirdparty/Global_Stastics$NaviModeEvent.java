package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$NaviModeEvent {
    /**
     * NAVI_EXIT lacks the Mode_ infix shared by the other values here; each string is kept exactly
     * as written.
     */
    public static final String NAVI_EXIT = "Navi_Exit";
    public static final String NAVI_MODE_ADD_CAMERA = "Navi_Mode_Add_Camera";
    public static final String NAVI_MODE_ADD_WAYPOINT = "Navi_Mode_Add_Waypoint";
    public static final String NAVI_MODE_OVERVIEW = "Navi_Mode_Overview";
    public static final String NAVI_MODE_SEARCH_ALONG_ROUTE = "Navi_Mode_Search_Along_Route";
    public static final String NAVI_MODE_SETTING = "Navi_Mode_Setting";
    final Global_Stastics stastics;


    public Global_Stastics$NaviModeEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
