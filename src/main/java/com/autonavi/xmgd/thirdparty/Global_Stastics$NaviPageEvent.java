package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$NaviPageEvent {
    public static final String NAVI_CALCULATE = "Navi_Calculate";
    /**
     * Navi_current_position and Navi_delete_search use lower-case words unlike their neighbors;
     * values are matched as written, so keep the case.
     */
    public static final String NAVI_CURRENT_POSITION = "Navi_current_position";
    public static final String NAVI_DELETE_HISTORY_DESTINATION = "Navi_Delete_History_Destination";
    public static final String NAVI_DELETE_SEARCH = "Navi_delete_search";
    public static final String NAVI_ENTER_SEARCH = "Navi_Enter_Search";
    public static final String NAVI_GO_COMPANY = "Navi_Go_Company";
    public static final String NAVI_GO_FAVORITES = "Navi_Go_Favorites";
    public static final String NAVI_GO_HOME = "Navi_Go_Home";
    public static final String NAVI_HISTORY_ROUTE = "Navi_History_Route";
    public static final String NAVI_NEW_DATA = "Navi_New_Data";
    public static final String NAVI_NO_DATA = "Navi_No_Data";
    public static final String NAVI_RETURN_TO_MAP_VIEW = "Navi_Return_To_Map_View";
    public static final String NAVI_SELECT_ON_MAP = "Navi_Select_On_Map";
    public static final String NAVI_SETTING_END = "Navi_Setting_End";
    public static final String NAVI_SETTING_FIRST = "Navi_Setting_First";
    public static final String NAVI_SETTING_WAY = "Navi_Setting_Way";
    public static final String NAVI_VOICE_SEARCH = "Navi_Voice_Search";
    final Global_Stastics stastics;


    /**
     * The constructor stores its argument in a final field; the static constants do not depend on
     * it.
     */
    public Global_Stastics$NaviPageEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
