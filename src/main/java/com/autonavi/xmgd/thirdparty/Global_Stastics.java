/*
 * Gathers fixed string keys for usage statistics into twenty-eight non-static nested classes, one
 * per screen or feature area, each listing its keys as public static final String constants
 * initialised from literals. Because these are compile-time constants, callers read them as
 * Global_Stastics.MapEvent.MAP_SETTING with no object, and their values are copied into each class
 * that uses them, so a changed value reaches callers only after they are recompiled. Each nested
 * class also stores a Global_Stastics reference given to its constructor. Being inner classes,
 * they also need an enclosing instance to be created, as in outer.new Tip(outer). Apart from those
 * constructors the file holds only data.
 */
package com.autonavi.xmgd.thirdparty;

/**
 * Holds the statistics event names in nested classes; every holder constructor takes an instance of it.
 */
public class Global_Stastics {

/**
 * Six keys for places found along a route: the general ALONG_ROUTE entry plus catering, gas
 * stations, hotel, scenic spots and toilets. Static fields are legal in this non-static inner
 * class only because each is a constant variable, so giving one a computed initialiser would not
 * compile on language levels before Java 16.
 */
public class AlongRouteEvent {
    public static final String ALONG_ROUTE = "Along_Route";
    public static final String ALONG_ROUTE_CATERING = "Along_Route_Catering";
    public static final String ALONG_ROUTE_GAS_STATIONS = "Along_Route_Gas_Stations";
    /**
     * Values keep their own capitalisation, lower-case "hotel" here beside "Gas_Stations", and
     * String.equals compares case, so reuse the constant instead of retyping its text.
     */
    public static final String ALONG_ROUTE_HOTEL = "Along_Route_hotel";
    public static final String ALONG_ROUTE_SCENIC_SPOTS = "Along_Route_scenic_spots";
    public static final String ALONG_ROUTE_TOILETS = "Along_Route_Toilets";
    /**
     * Package-private and final: it is set once, by the constructor, and other classes in
     * com.autonavi.xmgd.thirdparty can read it; nothing in this file does.
     */
    final Global_Stastics stastics;


    /**
     * An inner-class constructor also needs an enclosing Global_Stastics instance, so a call looks
     * like outer.new AlongRouteEvent(outer); the argument and the enclosing instance need not be
     * the same object, and a null argument is stored as given because the body only assigns it.
     */
    public AlongRouteEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Eight keys for the map-data download steps and the choices offered around them; OK and QUIT
 * carry short generic values, so a log line holding only "OK" does not show that it came from this
 * group.
 */
public class Amap {
    public static final String BACKGROUND_DOWNLOAD = "Background_Download";
    public static final String DOWNLOAD_AND_UPDATE_MAP_DATA = "Download_And_Update_Map_Data";
    public static final String DOWNLOAD_MAP_DATA = "Download_Map_Data";
    public static final String OK = "OK";
    public static final String OPEN_AMAP_INSTEAD = "Open_Amap_Instead";
    public static final String PAUSE_QUIT = "Pause_Quit";
    public static final String QUIT = "Quit";
    public static final String SELECT_CITY_TO_DOWNLOAD_MAP_DATA = "Select_City_To_Download_Map_Data";
    final Global_Stastics stastics;


    /**
     * Like the other holder constructors it only stores its argument, with no check. The static
     * keys above exist whether or not an instance is ever made.
     */
    public Amap (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Four keys for the plugin lifecycle: install, uninstall, upgrade and use. The casing of the
 * values ("UnInstall", "USE") is not the same as the matching Skin keys, so the two groups cannot
 * share string handling that depends on case.
 */
public class CarOwner {
    public static final String CAROWNER_PLUGIN_INSTALL = "CarOwner_Plugin_Install";
    public static final String CAROWNER_PLUGIN_UNINSTALL = "CarOwner_Plugin_UnInstall";
    public static final String CAROWNER_PLUGIN_UPGRADE = "CarOwner_Plugin_Upgrade";
    public static final String CAROWNER_PLUGIN_USE = "CarOwner_Plugin_USE";
    final Global_Stastics stastics;


    public CarOwner (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Six keys for the data path choice and the start-up states of first open, missing base data,
 * moved-away data and too little room.
 */
public class Data {
    public static final String DATA_PATH = "Data_Path";
    public static final String DATA_PATH_OPEN_AMAP_INSTEAD = "Data_Path_Open_Amap_Instead";
    public static final String FIRST_OPEN = "First_Open";
    public static final String MOVE_NO_DATA = "Move_No_Data";
    public static final String NO_BASE_DATA = "No_Base_Data";
    public static final String NO_ENOUGH_ROOM = "No_Enough_Room";
    final Global_Stastics stastics;


    public Data (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Fourteen keys for actions on a place's detail view, from navigation, phone and sharing to
 * setting the place as home, company, start, destination or waypoint.
 */
public class DetailEvent {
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


    public DetailEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * A group with one key; it still takes the Global_Stastics reference and is built the same way as
 * the larger groups.
 */
public class InternationalEvent {
    public static final String TAIWAN_ANAV = "Taiwan_anav";
    final Global_Stastics stastics;


    public InternationalEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Seventeen keys for map-layer switches, split between place categories (food, gas, hospital,
 * parking and so on) and view modes (3D, AR, car-ahead, north-ahead). Some values are partly lower
 * case, such as "Layer_poi" and "Layer_traffic".
 */
public class LayerEvent {
    public static final String LAYER_3D_MODE = "Layer_3D_Mode";
    public static final String LAYER_AR_MODE = "Layer_AR_Mode";
    public static final String LAYER_CAR_AHEAD_MODE = "Layer_Car_Ahead_Mode";
    public static final String LAYER_FAVORITE = "Layer_Favorite";
    public static final String LAYER_FOOD = "Layer_Food";
    public static final String LAYER_GAS = "Layer_Gas";
    public static final String LAYER_HOSPITAL = "Layer_Hospital";
    public static final String LAYER_NETWORK = "Layer_Network";
    public static final String LAYER_NORTH_AHEAD_MODE = "Layer_North_Ahead_Mode";
    public static final String LAYER_PARKING = "Layer_Parking";
    public static final String LAYER_POI = "Layer_poi";
    public static final String LAYER_RECREATION = "Layer_Recreation";
    public static final String LAYER_ROOM = "Layer_Room";
    public static final String LAYER_SCENIC = "Layer_Scenic";
    public static final String LAYER_TRAFFIC = "Layer_traffic";
    public static final String LAYER_VIEW = "Layer_view";
    public static final String LAYER_VIOLATION = "Layer_Violation";
    final Global_Stastics stastics;


    public LayerEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Two keys, one for trying the other app and one for the what's-new entry.
 */
public class Logo {
    public static final String TRY_AMAP_NOW = "Try_Amap_Now";
    public static final String WHAT_IS_NEW = "What_Is_New";
    final Global_Stastics stastics;


    public Logo (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Twenty-one keys: seventeen with the Map_ prefix for buttons, the north arrow and pinch zoom on
 * the main map, and four with the Navigation_ prefix for closing, finishing, the high mode and
 * manual locating.
 */
public class MapEvent {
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
    public static final String MAP_SHOW_HIGHWAYVIEW_BUTTON = "Map_Show_Hihgwayview_Button";
    public static final String MAP_USER = "Map_User";
    public static final String MAP_VOICE_COMMAND_BUTTON = "Map_Voice_Command_Button";
    public static final String MAP_ZOOM_IN_BUTTON = "Map_Zoom_In_Button";
    public static final String MAP_ZOOM_OUT_BUTTON = "Map_Zoom_Out_Button";
    public static final String NAVIGATION_CLOSE = "Navigation_close";
    public static final String NAVIGATION_FINISH = "Navigation_finish";
    public static final String NAVIGATION_HIGH_MODE = "Navigation_high_mode";
    public static final String NAVIGATION_MANUAL_LOCATING = "Navigation_Manual_Locating";
    final Global_Stastics stastics;


    public MapEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * One general key plus six distance buckets in kilometres: below 10, 10 to 30, 31 to 60, 61 to
 * 100, 101 to 200 and above 200. By its label, a 45 km trip belongs to NAVI_DISTANCE_31KM_60KM;
 * this class only names the buckets, and choosing one is left to the code that uses them.
 */
public class NaviDisEvent {
    public static final String NAVI_DISTANCE = "Navi_distance";
    public static final String NAVI_DISTANCE_101KM_200KM = "Navi_Distance_101KM_200KM";
    public static final String NAVI_DISTANCE_10KM_30KM = "Navi_Distance_10KM_30KM";
    public static final String NAVI_DISTANCE_31KM_60KM = "Navi_Distance_31KM_60KM";
    public static final String NAVI_DISTANCE_61KM_100KM = "Navi_Distance_61KM_100KM";
    public static final String NAVI_DISTANCE_ABOVE_200KM = "Navi_Distance_Above_200KM";
    public static final String NAVI_DISTANCE_BELOW_10KM = "Navi_Distance_Below_10KM";
    final Global_Stastics stastics;


    public NaviDisEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Six keys for actions taken while navigation runs, such as overview, adding a camera or waypoint,
 * searching along the route and leaving.
 */
public class NaviModeEvent {
    public static final String NAVI_EXIT = "Navi_Exit";
    public static final String NAVI_MODE_ADD_CAMERA = "Navi_Mode_Add_Camera";
    public static final String NAVI_MODE_ADD_WAYPOINT = "Navi_Mode_Add_Waypoint";
    public static final String NAVI_MODE_OVERVIEW = "Navi_Mode_Overview";
    public static final String NAVI_MODE_SEARCH_ALONG_ROUTE = "Navi_Mode_Search_Along_Route";
    public static final String NAVI_MODE_SETTING = "Navi_Mode_Setting";
    final Global_Stastics stastics;


    public NaviModeEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Seventeen keys for the navigation page: choosing start, waypoint and end, going home, to company
 * or to favorites, searching by text or voice, and the history and data-state entries.
 */
public class NaviPageEvent {
    public static final String NAVI_CALCULATE = "Navi_Calculate";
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


    public NaviPageEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Six keys for the end-of-navigation screen; NAVI_COMPLETE_END and NAVI_LACK_END are separate
 * values, so the two ways a trip ends are counted apart.
 */
public class NaviScoreEvent {
    public static final String NAVI_AMAP = "Navi_Amap";
    public static final String NAVI_COMPLETE_END = "Navi_Complete_end";
    public static final String NAVI_LACK_END = "Navi_lack_end";
    public static final String NAVI_SCORE = "Navi_Score";
    public static final String NAVI_SHARE = "Navi_Share";
    public static final String NAVI_TRACK = "Navi_Track";
    final Global_Stastics stastics;


    public NaviScoreEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Fifteen category keys for the nearby search, one per place type, each value formed as "Nearby_"
 * plus the category name.
 */
public class NearbyEvent {
    public static final String NEARBY_AUTOMOTIVE_SERVICES = "Nearby_Automotive_Services";
    public static final String NEARBY_BUILDING = "Nearby_Building";
    public static final String NEARBY_CORPORATE = "Nearby_Corporate";
    public static final String NEARBY_ENTERTAINMENT = "Nearby_Entertainment";
    public static final String NEARBY_FINANCIAL = "Nearby_Financial";
    public static final String NEARBY_GAS = "Nearby_Gas";
    public static final String NEARBY_GOVERNMENT = "Nearby_Government";
    public static final String NEARBY_HOSPITAL_PHARMACY = "Nearby_Hospital_Pharmacy";
    public static final String NEARBY_HOTEL = "Nearby_Hotel";
    public static final String NEARBY_LIVING_SERVICES = "Nearby_Living_Services";
    public static final String NEARBY_MALL = "Nearby_Mall";
    public static final String NEARBY_PARKING = "Nearby_Parking";
    public static final String NEARBY_RESTAURANT = "Nearby_Restaurant";
    public static final String NEARBY_SCENERY = "Nearby_Scenery";
    public static final String NEARBY_TRANSPORT = "Nearby_Transport";
    final Global_Stastics stastics;


    public NearbyEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Two keys whose values differ only in the last digit, so a typed-out value with the wrong digit
 * is silently counted under the other notice.
 */
public class Notice {
    public static final String NOTICE_ID_BOTTOM_1 = "Notice_Id_Bottom_1";
    public static final String NOTICE_ID_BOTTOM_2 = "Notice_Id_Bottom_2";
    final Global_Stastics stastics;


    public Notice (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Eight keys for the route overview screen, covering starting, simulating, waypoint setting, route
 * detail, weather along the route and leaving the screen.
 */
public class OverviewOperaEvent {
    public static final String OVERVIEW_ALONG_WEATHER = "Overview_along_Weather";
    public static final String OVERVIEW_BACK_TO_PREVIOUS_DIRECTLY = "Overview_Back_To_Previous_Directly";
    public static final String OVERVIEW_IMMEDIATE = "Overview_immediate";
    public static final String OVERVIEW_ROUTE_DETAIL = "Overview_Route_Detail";
    public static final String OVERVIEW_SET_WAYPOINT = "Overview_Set_Waypoint";
    public static final String OVERVIEW_SIMULATE_NAVIGATION = "Overview_Simulate_Navigation";
    public static final String OVERVIEW_START_NAVIGATION = "Overview_Start_Navigation";
    public static final String OVERVIEW_STEP_ASIDE = "Overview_step_aside";
    final Global_Stastics stastics;


    public OverviewOperaEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * One general key plus recalculation-count buckets for 0, 1 to 2, 3, 4, 5, 6 to 9 and above 10.
 * The constant names put the count last but the values put it first: RECACULATE_1_2 holds
 * "1_2_ReCaculate", while ABOVE_10_RECACULATE keeps the same order in name and value.
 */
public class ReCaculateEvent {
    public static final String ABOVE_10_RECACULATE = "Above_10_ReCaculate";
    public static final String RECACULATE = "ReCaculate";
    public static final String RECACULATE_0 = "0_ReCaculate";
    public static final String RECACULATE_1_2 = "1_2_ReCaculate";
    public static final String RECACULATE_3 = "3_ReCaculate";
    public static final String RECACULATE_4 = "4_ReCaculate";
    public static final String RECACULATE_5 = "5_ReCaculate";
    public static final String RECACULATE_6_9 = "6_9_ReCaculate";
    final Global_Stastics stastics;


    public ReCaculateEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Three keys whose values start with "Overview_" like those of OverviewOperaEvent but do not
 * repeat any of them, so the two groups stay apart in the data.
 */
public class RouteRuleEvent {
    public static final String OVERVIEW_OTHER1 = "Overview_Other1";
    public static final String OVERVIEW_OTHER2 = "Overview_Other2";
    public static final String OVERVIEW_RECOMMEND = "Overview_Recommend";
    final Global_Stastics stastics;


    public RouteRuleEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Five keys for search: changing city, voice search, and the data and new-navigation entries.
 */
public class Search {
    public static final String SEARCH_CHANGE_CITY = "Search_Change_City";
    public static final String SEARCH_NAVI_DATA = "Search_Navi_Data";
    public static final String SEARCH_NAVI_NEW = "Search_Navi_New";
    public static final String SEARCH_VIEW_DATA = "Search_View_Data";
    public static final String SEARCH_VOICE = "Search_voice";
    final Global_Stastics stastics;


    public Search (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Sixteen keys, one for each way of reaching "set destination", such as search, nearby, history,
 * voice search, map tips and moving the map. Two values, the nearby and search result-detail ones,
 * are wholly lower case while the rest start with "Set_Destination".
 */
public class SetDestanceWay {
    public static final String SET_DESTINATION_AROUND_RESULTDEST = "Set_Destination_Around_ResultDest";
    public static final String SET_DESTINATION_DETAIL_DEST = "Set_Destination_Detail_Dest";
    public static final String SET_DESTINATION_HISTORY_SETDEST = "Set_Destination_History_SetDest";
    public static final String SET_DESTINATION_MAP_NEARBYBUTTON = "Set_Destination_Map_NearbyButton";
    public static final String SET_DESTINATION_MAP_TIPDEST = "Set_Destination_Map_TipDest";
    public static final String SET_DESTINATION_MAP_VOICESEARCH = "Set_Destination_Map_VoiceSearch";
    public static final String SET_DESTINATION_MOVE_MAP = "Set_Destination_Move_Map";
    public static final String SET_DESTINATION_NAVIPAGE = "Set_Destination_NaviPage";
    public static final String SET_DESTINATION_NEARBY = "Set_Destination_Nearby";
    public static final String SET_DESTINATION_NEARBY_RESULT_DETAIL = "set_destination_nearby_result_detail";
    public static final String SET_DESTINATION_RESULTDEST = "Set_Destination_ResultDest";
    public static final String SET_DESTINATION_SEARCH = "Set_Destination_Search";
    public static final String SET_DESTINATION_SEARCH_RESULT_DETAIL = "set_destination_search_result_detail";
    public static final String SET_DESTINATION_TIPAROUND = "Set_Destination_TipAround";
    public static final String SET_DESTINATION_TIPDETAIL = "Set_Destination_TipDetail";
    public static final String SET_DESTINATION_VOICESEARCH_SETDEST = "Set_Destination_VoiceSearch_SetDest";
    final Global_Stastics stastics;


    public SetDestanceWay (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Nine keys for the ways of adding a waypoint, from the overview, tips, the along-route button and
 * the more menu; SET_WAYPOINT_NAVI_MOVE_MAP is the only value here in all lower case.
 */
public class Set_Waypoint {
    public static final String SET_WAYPOINT_ADDWAYPOINT = "Set_Waypoint_AddWaypoint";
    public static final String SET_WAYPOINT_ADDWAYPOINT_CALCULATE = "Set_Waypoint_AddWaypoint_Calculate";
    public static final String SET_WAYPOINT_ALONGBUTTON = "Set_Waypoint_AlongButton";
    public static final String SET_WAYPOINT_ALONG_CATEGORY = "Set_Waypoint_Along_Category";
    public static final String SET_WAYPOINT_MOREBUTTON = "Set_Waypoint_MoreButton";
    public static final String SET_WAYPOINT_MORE_ADDWAYPOINT = "Set_Waypoint_More_AddWaypoint";
    public static final String SET_WAYPOINT_NAVI_MOVE_MAP = "set_waypoint_navi_move_map";
    public static final String SET_WAYPOINT_OVERVIEW_ADDWAYPOINT = "Set_Waypoint_Overview_AddWaypoint";
    public static final String SET_WAYPOINT_TIP_ADDWAYPOINT = "Set_Waypoint_Tip_AddWaypoint";
    final Global_Stastics stastics;


    public Set_Waypoint (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Twenty keys, one per settings entry, from voice, font and theme to resetting, checking for
 * updates and sending feedback.
 */
public class SettingEvent {
    public static final String SETTING_ABOUT = "Setting_About";
    public static final String SETTING_AUTOMATIC_SCALING = "Setting_Automatic_Scaling";
    public static final String SETTING_BACKLIGHT = "Setting_Backlight";
    public static final String SETTING_BLOCK_DIAGRAM = "Setting_Block_Diagram";
    public static final String SETTING_CHECK_UPDATES = "Setting_Check_Updates";
    public static final String SETTING_COMPASS = "Setting_Compass";
    public static final String SETTING_DAY_NIGHT = "Setting_Day_Night";
    public static final String SETTING_EDOG = "Setting_EDog";
    public static final String SETTING_FONT = "Setting_Font";
    public static final String SETTING_MAP_DATA_MANAGER = "Setting_Map_Data_Manager";
    public static final String SETTING_PUSH = "Setting_push";
    public static final String SETTING_RECOMMEND_FRIENDS = "Setting_Recommend_Friends";
    public static final String SETTING_RESET = "Setting_reset";
    public static final String SETTING_SEARCH = "Setting_Search";
    public static final String SETTING_THEME = "Setting_Theme";
    public static final String SETTING_USER_FEEDBACK = "Setting_User_Feedback";
    public static final String SETTING_VOICE = "Setting_Voice";
    public static final String SETTING_VOICE_CATEGORY = "Setting_Voice_Category";
    public static final String SETTING_VOICE_FREQUENCY = "Setting_Voice_Frequency";
    public static final String SETTING_WELCOME_MESSAGE = "Setting_Welcome_Message";
    final Global_Stastics stastics;


    public SettingEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Four keys forming a two-by-two set: click or slide, each toward the next or the prior junction
 * view.
 */
public class ShowCross {
    public static final String SHOWCROSS_CLICK_NEXT = "ShowCross_Click_Next";
    public static final String SHOWCROSS_CLICK_PRIOR = "ShowCross_Click_Prior";
    public static final String SHOWCROSS_SLIDE_NEXT = "ShowCross_Slide_Next";
    public static final String SHOWCROSS_SLIDE_PRIOR = "ShowCross_Slide_Prior";
    final Global_Stastics stastics;


    public ShowCross (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Three keys for installing, removing and using a skin.
 */
public class Skin {
    public static final String SKIN_INSTALL = "Skin_Install";
    public static final String SKIN_UNINSTALL = "Skin_Uninstall";
    public static final String SKIN_USE = "Skin_USE";
    final Global_Stastics stastics;


    public Skin (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Six keys for synchronising user data by kind; the value "synchronized" is plain string text here
 * and has no link to the Java keyword of the same spelling.
 */
public class Sync {
    public static final String SYNCHRONIZED = "synchronized";
    public static final String SYNCHRONIZED_CAMER = "Synchronized_Camer";
    public static final String SYNCHRONIZED_FAVORITES = "Synchronized_Favorites";
    public static final String SYNCHRONIZED_HISTORY_DESTINATION = "Synchronized_History_Destination";
    public static final String SYNCHRONIZED_HISTORY_ROUTE = "synchronized_History_Route";
    public static final String SYNCHRONIZED_TRACK = "Synchronized_Track";
    final Global_Stastics stastics;


    public Sync (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Six keys for the tip panel; every value starts with upper-case "TIP", unlike the mixed-case
 * prefixes of the other groups.
 */
public class Tip {
    public static final String TIP = "TIP";
    public static final String TIP_CANCEL_FAVORITES = "TIP_cancel_Favorites";
    public static final String TIP_FAVORITES = "TIP_Favorites";
    public static final String TIP_MODE = "TIP_Mode";
    public static final String TIP_NEARBY = "TIP_Nearby";
    public static final String TIP_SETTING_END = "TIP_Setting_End";
    final Global_Stastics stastics;


    public Tip (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Three keys for the update check and the two answers offered to it, cancel or try now.
 */
public class Update {
    public static final String CHECK_UPDATE = "Check_Update";
    public static final String CHECK_UPDATE_CANCEL = "Check_Update_Cancel";
    public static final String CHECK_UPDATE_TRY_IT_NOW = "Check_Update_Try_it_now";
    final Global_Stastics stastics;


    public Update (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}

/**
 * Twelve keys for the user area, covering login and the logged-in, logged-out and written-off
 * states as well as the lists of favorites, cameras, history, home and company.
 */
public class User {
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
     * Stores the reference like every other holder; creating a User has no effect on login state
     * or on any of the keys above.
     */
    public User (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
}
