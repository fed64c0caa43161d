package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$OverviewOperaEvent {
    /**
     * Overview_along_Weather, Overview_immediate and Overview_step_aside mix in lower case; values
     * are emitted exactly as written.
     */
    public static final String OVERVIEW_ALONG_WEATHER = "Overview_along_Weather";
    public static final String OVERVIEW_BACK_TO_PREVIOUS_DIRECTLY = "Overview_Back_To_Previous_Directly";
    public static final String OVERVIEW_IMMEDIATE = "Overview_immediate";
    public static final String OVERVIEW_ROUTE_DETAIL = "Overview_Route_Detail";
    public static final String OVERVIEW_SET_WAYPOINT = "Overview_Set_Waypoint";
    public static final String OVERVIEW_SIMULATE_NAVIGATION = "Overview_Simulate_Navigation";
    public static final String OVERVIEW_START_NAVIGATION = "Overview_Start_Navigation";
    public static final String OVERVIEW_STEP_ASIDE = "Overview_step_aside";
    final Global_Stastics stastics;


    /**
     * The static constants do not depend on the stored argument.
     */
    public Global_Stastics$OverviewOperaEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
