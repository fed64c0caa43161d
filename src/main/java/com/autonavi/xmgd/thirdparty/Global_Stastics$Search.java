package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Search {
    public static final String SEARCH_CHANGE_CITY = "Search_Change_City";
    public static final String SEARCH_NAVI_DATA = "Search_Navi_Data";
    public static final String SEARCH_NAVI_NEW = "Search_Navi_New";
    public static final String SEARCH_VIEW_DATA = "Search_View_Data";
    /**
     * Search_voice has the only lower-case second word here; values are kept exactly.
     */
    public static final String SEARCH_VOICE = "Search_voice";
    final Global_Stastics stastics;


    public Global_Stastics$Search (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
