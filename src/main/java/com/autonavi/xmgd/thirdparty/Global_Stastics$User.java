package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$User {
    /**
     * Most values here use a lower-case second word, e.g. User_back_copy; User_Camera,
     * User_Favorites, User_History_Destination and User_Login are capitalized.
     */
    public static final String USER_BACK_COPY = "User_back_copy";
    public static final String USER_CAMERA = "User_Camera";
    public static final String USER_COMPANY = "User_company";
    public static final String USER_EDIT = "User_edit";
    public static final String USER_FAVORITES = "User_Favorites";
    public static final String USER_HISTORY_DESTINATION = "User_History_Destination";
    public static final String USER_HOME = "User_home";
    public static final String USER_LOGGED_IN = "User_logged_in";
    public static final String USER_LOGGED_OUT = "User_logged_out";
    public static final String USER_LOGIN = "User_Login";
    public static final String USER_RECORD = "User_record";
    public static final String USER_WRITTEN_OFF = "User_written_off";
    final Global_Stastics stastics;


    /**
     * Constructing needs a Global_Stastics; the constants do not.
     */
    public Global_Stastics$User (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
