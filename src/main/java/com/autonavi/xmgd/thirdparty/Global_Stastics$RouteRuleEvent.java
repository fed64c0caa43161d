package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$RouteRuleEvent {
    /**
     * Values start with Overview_, not the class name; keep them as written.
     */
    public static final String OVERVIEW_OTHER1 = "Overview_Other1";
    public static final String OVERVIEW_OTHER2 = "Overview_Other2";
    public static final String OVERVIEW_RECOMMEND = "Overview_Recommend";
    final Global_Stastics stastics;


    public Global_Stastics$RouteRuleEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
