package com.autonavi.xmgd.thirdparty;

/**
 * Each constant name is its value upper-cased; when adding one, keep that mapping so names and
 * values stay in step.
 */
public class Global_Stastics$SetDestanceWay {
    public static final String SET_DESTINATION_AROUND_RESULTDEST = "Set_Destination_Around_ResultDest";
    public static final String SET_DESTINATION_DETAIL_DEST = "Set_Destination_Detail_Dest";
    public static final String SET_DESTINATION_HISTORY_SETDEST = "Set_Destination_History_SetDest";
    public static final String SET_DESTINATION_MAP_NEARBYBUTTON = "Set_Destination_Map_NearbyButton";
    public static final String SET_DESTINATION_MAP_TIPDEST = "Set_Destination_Map_TipDest";
    public static final String SET_DESTINATION_MAP_VOICESEARCH = "Set_Destination_Map_VoiceSearch";
    public static final String SET_DESTINATION_MOVE_MAP = "Set_Destination_Move_Map";
    public static final String SET_DESTINATION_NAVIPAGE = "Set_Destination_NaviPage";
    public static final String SET_DESTINATION_NEARBY = "Set_Destination_Nearby";
    /**
     * This value and SET_DESTINATION_SEARCH_RESULT_DETAIL are fully lower case, unlike the
     * Set_Destination_ values; a case-sensitive comparison treats them as a different prefix.
     */
    public static final String SET_DESTINATION_NEARBY_RESULT_DETAIL = "set_destination_nearby_result_detail";
    public static final String SET_DESTINATION_RESULTDEST = "Set_Destination_ResultDest";
    public static final String SET_DESTINATION_SEARCH = "Set_Destination_Search";
    public static final String SET_DESTINATION_SEARCH_RESULT_DETAIL = "set_destination_search_result_detail";
    public static final String SET_DESTINATION_TIPAROUND = "Set_Destination_TipAround";
    public static final String SET_DESTINATION_TIPDETAIL = "Set_Destination_TipDetail";
    public static final String SET_DESTINATION_VOICESEARCH_SETDEST = "Set_Destination_VoiceSearch_SetDest";
    final Global_Stastics stastics;


    public Global_Stastics$SetDestanceWay (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
