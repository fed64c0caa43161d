package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Set_Waypoint {
    public static final String SET_WAYPOINT_ADDWAYPOINT = "Set_Waypoint_AddWaypoint";
    /**
     * This value extends SET_WAYPOINT_ADDWAYPOINT's string, so a prefix test on AddWaypoint
     * matches both.
     */
    public static final String SET_WAYPOINT_ADDWAYPOINT_CALCULATE = "Set_Waypoint_AddWaypoint_Calculate";
    public static final String SET_WAYPOINT_ALONGBUTTON = "Set_Waypoint_AlongButton";
    public static final String SET_WAYPOINT_ALONG_CATEGORY = "Set_Waypoint_Along_Category";
    public static final String SET_WAYPOINT_MOREBUTTON = "Set_Waypoint_MoreButton";
    public static final String SET_WAYPOINT_MORE_ADDWAYPOINT = "Set_Waypoint_More_AddWaypoint";
    /**
     * Only this value is fully lower case; the others start Set_Waypoint_, so a case-sensitive
     * prefix match misses it.
     */
    public static final String SET_WAYPOINT_NAVI_MOVE_MAP = "set_waypoint_navi_move_map";
    public static final String SET_WAYPOINT_OVERVIEW_ADDWAYPOINT = "Set_Waypoint_Overview_AddWaypoint";
    public static final String SET_WAYPOINT_TIP_ADDWAYPOINT = "Set_Waypoint_Tip_AddWaypoint";
    final Global_Stastics stastics;


    public Global_Stastics$Set_Waypoint (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
