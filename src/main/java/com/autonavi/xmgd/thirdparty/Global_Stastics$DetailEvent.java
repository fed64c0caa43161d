package com.autonavi.xmgd.thirdparty;

/**
 * Each constant name is its value upper-cased, e.g. DETAIL_SET_HOME holds Detail_Set_Home; keep
 * that pairing when adding keys.
 */
public class Global_Stastics$DetailEvent {
    public static final String DETAIL_ADD_CAMERA = "Detail_Add_Camera";
    public static final String DETAIL_ADD_FAVORITES = "Detail_Add_Favorites";
    public static final String DETAIL_EDIT = "Detail_Edit";
    public static final String DETAIL_FEEDBACK = "Detail_Feedback";
    public static final String DETAIL_NAVIGATION = "Detail_Navigation";
    public static final String DETAIL_PHONE = "Detail_Phone";
    public static final String DETAIL_SET_COMPANY = "Detail_Set_Company";
    public static final String DETAIL_SET_DESTINATION = "Detail_Set_Destination";
    public static final String DETAIL_SET_HOME = "Detail_Set_Home";
    public static final String DETAIL_SET_START = "Detail_Set_Start";
    public static final String DETAIL_SET_WAYPOINTS = "Detail_Set_Waypoints";
    public static final String DETAIL_SHARE = "Detail_Share";
    public static final String DETAIL_SHORTCUT = "Detail_Shortcut";
    public static final String DETAIL_VIEW_MAP = "Detail_View_Map";
    final Global_Stastics stastics;


    /**
     * Constructing needs a Global_Stastics, but the static constants do not depend on the stored
     * argument.
     */
    public Global_Stastics$DetailEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
