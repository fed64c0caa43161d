/*
 * Declares named int constants that give each color entry a fixed identifier, with the name as the
 * only link between an entry and its number. Nothing is computed, held as mutable state or called,
 * so there is no order of use. Code reads a field by name and passes the value on. Because every
 * field is a compile-time constant, Java copies the number into each class that reads it, so a
 * renumbered value only reaches callers that are recompiled with this class.
 */
package com.autonavi.xmgd.navigator;

/**
 * Final, with only static members, so callers write R$color.name and never need an instance, and
 * no subclass can add or shadow a name.
 */
public final class R$color {
    /**
     * Declaration order does not follow numeric order. This value, 2131361823, sits between
     * around_item_textcolor (2131361822) and feedback_textview_textcolor (2131361824) further
     * down, so a value can't be inferred from a field's position.
     */
    public static final int aroundsearch_back_color = 2131361823;
    public static final int general_back_color = 2131361800;
    public static final int general_list_back_color = 2131361801;
    /**
     * 2131361792 is the lowest value in this class, and title_button_text, declared last, holds
     * the highest. Every other field falls between the two.
     */
    public static final int listview_pressed_color = 2131361792;
    public static final int dest_push_free_color = 2131361793;
    public static final int dest_push_charge_color = 2131361794;
    public static final int maplayer_manage_item_textcolor = 2131361795;
    public static final int poideepinfo_item_textcolor = 2131361796;
    public static final int route_manager_view_color = 2131361797;
    /**
     * The name is used exactly as declared. Code that refers to the field must spell it the same
     * way.
     */
    public static final int float_planel_sloid = 2131361798;
    public static final int popup_notice_right_button_textcolor = 2131361799;
    /**
     * 2131361805 is declared ahead of 2131361802, 2131361803 and 2131361804 below it, which shows
     * again that listing order and numbering differ.
     */
    public static final int menu_item_textcolor = 2131361805;
    public static final int simple_spinner_dropdown_item_color = 2131361804;
    /**
     * Several entries come in pairs, a base name and the same name with a _day suffix. In this
     * pair the values are 2131361802 and 2131361803, the base plus one.
     */
    public static final int textview_text_color = 2131361802;
    public static final int textview_text_color_day = 2131361803;
    public static final int net_suggestword_description_textcolor = 2131361806;
    public static final int net_suggestword_textcolor = 2131361807;
    public static final int net_loadfail_textcolor = 2131361808;
    public static final int net_loading_textcolor = 2131361809;
    public static final int group_item_poiinfo_name_textcolor = 2131361810;
    public static final int group_item_poiinfo_extra_textcolor = 2131361811;
    public static final int listview_footer_textview_textcolor = 2131361812;
    public static final int search_result_noresult_textview_color = 2131361813;
    public static final int activity_bottom_tip_text_color = 2131361814;
    /**
     * Another base/_day pair, 2131361815 and 2131361816. Picking the variant by name is the only
     * link the code shows between the two.
     */
    public static final int dialog_title_text_color = 2131361815;
    public static final int dialog_title_text_color_day = 2131361816;
    public static final int viewpager_tab_textcolor = 2131361817;
    public static final int viewpager_tab_textcolor_unselect = 2131361818;
    public static final int viewpager_tab_textcolor_disenable = 2131361819;
    public static final int around_tip_hl_color = 2131361820;
    public static final int around_tip_textcolor = 2131361821;
    public static final int around_item_textcolor = 2131361822;
    public static final int feedback_textview_textcolor = 2131361824;
    public static final int roadfeedback_start_color = 2131361825;
    public static final int poifeedback_start_color = 2131361826;
    public static final int datafeedback_simple_spinner_title_textcolor = 2131361827;
    public static final int dsp_total_textview_color = 2131361828;
    public static final int dsp_clearlist_textview_color = 2131361829;
    public static final int dspedit_name_textcolor = 2131361830;
    public static final int dspedit_poidetail_item_textcolor = 2131361831;
    public static final int favorite_total_textview_color = 2131361832;
    public static final int favorite_clearlist_textview_color = 2131361833;
    public static final int favorite_myhome_mycompany_textcolor = 2131361834;
    public static final int favoriteedit_name_text_color = 2131361835;
    public static final int favoriteedit_tel_text_color = 2131361836;
    public static final int favoriteedit_addr_text_color = 2131361837;
    public static final int feedbackdetail_textview_textcolor = 2131361838;
    public static final int feedback_history_listtextview_textcolor = 2131361839;
    public static final int feedback_history_childitem_textcolor = 2131361840;
    public static final int generalfeedback_textview_textcolor = 2131361841;
    /**
     * The gpsinfo_ group runs contiguously from 2131361842 to 2131361851 in declaration order.
     */
    public static final int gpsinfo_textview_textcolor = 2131361842;
    public static final int gpsinfo_signal_outlineborder_color = 2131361843;
    public static final int gpsinfo_signalbar_color = 2131361844;
    public static final int gpsinfo_satellitenum_textcolor = 2131361845;
    public static final int gpsinfo_nolocate_textcolor = 2131361846;
    public static final int gpsinfo_locate_textcolor = 2131361847;
    public static final int gpsinfo_signalbar_bottom_linecolor = 2131361848;
    public static final int gpsinfo_compass_numbercolor = 2131361849;
    public static final int gpsinfo_compass_roundelcolor = 2131361850;
    public static final int gpsinfo_compass_linecolor = 2131361851;
    public static final int history_total_textview_color = 2131361852;
    public static final int history_clearlist_textview_color = 2131361853;
    public static final int route_total_textview_color = 2131361854;
    public static final int route_clearlist_textview_color = 2131361855;
    public static final int mainmenu_login_textcolor = 2131361856;
    public static final int mainmenu_text_bind_telphone_textcolor = 2131361857;
    public static final int mainmenu_current_username_textcolor = 2131361858;
    public static final int navigator_titile_tv_backgroundcolor = 2131361859;
    public static final int navigator_history_head_tip_textcolor = 2131361860;
    public static final int routes_set_delete_textcolor = 2131361861;
    public static final int routes_set_calroute_textcolor = 2131361862;
    /**
     * The hint entry holds 2131361864 but is declared before the text entry at 2131361863.
     * Swapping these two lines changes nothing, since each name keeps its own number.
     */
    public static final int routes_set_edit_hintcolor = 2131361864;
    public static final int routes_set_edit_textcolor = 2131361863;
    public static final int navigator_gridview_tv_color = 2131361865;
    public static final int navigator_line_color = 2131361866;
    public static final int navigatorex_routesset_start_name_textcolor = 2131361867;
    public static final int navigatorex_routesset_midd_end_name_textcolor = 2131361868;
    public static final int routerecordadapter_name_textcolor = 2131361869;
    public static final int poidetail_title_textcolor = 2131361870;
    public static final int poidetail_general_textcolor_normal = 2131361871;
    public static final int poidetail_general_textcolor_disable = 2131361872;
    public static final int search_history_record_item_textcolor = 2131361873;
    public static final int search_item_textcolor = 2131361874;
    public static final int search_item_dis_textcolor = 2131361875;
    public static final int searchresultactivity_netresult_nodata_textcolor = 2131361876;
    public static final int searchresult_total_textview_color = 2131361877;
    public static final int search_result_noresult_textcolor = 2131361878;
    public static final int searchresultactivity_spinner_title_color = 2131361879;
    /**
     * A base/_day pair again, 2131361880 and 2131361881.
     */
    public static final int dialog_listview_item_text_color = 2131361880;
    public static final int dialog_listview_item_text_color_day = 2131361881;
    public static final int keyword_high_light_color = 2131361882;
    public static final int selectpath_sure_btn_color = 2131361883;
    public static final int selectpath_available_btn_color = 2131361884;
    public static final int selectpath_available_toptip_content_color = 2131361885;
    public static final int selectpath_available_inner_textcolor = 2131361886;
    public static final int selectpath_available_ext_textcolor = 2131361887;
    public static final int sapath_inner_text_size_color = 2131361888;
    public static final int sapath_ext_text_size_color = 2131361889;
    public static final int selectpath_available_autosearch_tip_content_color = 2131361890;
    public static final int selectpath_available_autosearch_tv = 2131361891;
    public static final int selectpath_availavle_nodata_tip = 2131361892;
    public static final int syncmanage_sync_item_textcolor = 2131361893;
    public static final int syncmanage_item_textcolor = 2131361894;
    public static final int syncmanage_item_sync_time_textcolor = 2131361895;
    public static final int traceswitch_text_color = 2131361896;
    public static final int trace_total_textview_color = 2131361897;
    public static final int trace_clearlist_textview_color = 2131361898;
    public static final int version_textAuthType_textcolor = 2131361899;
    public static final int versiontext_textcolor = 2131361900;
    public static final int warn_title_textcolor = 2131361901;
    public static final int warn_welcome_titlecolor = 2131361902;
    public static final int hyperlink_text_color = 2131361903;
    public static final int warn_checkbox_textcolor = 2131361904;
    public static final int gdaccount_textview_textcolor = 2131361905;
    public static final int gdaccount_show_password_tv_textcolor = 2131361906;
    public static final int gdaccout_bt_forget_password_textcolor = 2131361907;
    public static final int gdaccout_show_debug_textcolor = 2131361908;
    public static final int gdaccount_register_head_check_textcolor = 2131361909;
    public static final int gdaccount_register_head_nocheck_textcolor = 2131361910;
    public static final int user_register_1_service_terms_textcolor = 2131361911;
    public static final int gdaccount_input_password_tip_tv_textcolor = 2131361912;
    public static final int carowner_detail_text_color = 2131361913;
    public static final int carowner_detail_servicename_textcolor = 2131361914;
    public static final int carowner_detail_button_textcolor = 2131361915;
    public static final int carowner_local_gridview_item_textcolor = 2131361916;
    public static final int carowner_more_waitfor_textcolor = 2131361917;
    public static final int carowner_no_net_text_color = 2131361918;
    public static final int carowner_all_list_title_color = 2131361919;
    public static final int carowner_all_list_warn_color = 2131361920;
    public static final int carowner_all_list_servicedesc_color = 2131361921;
    public static final int gdtitle_textcolor = 2131361922;
    public static final int softupdate_version_tip_textcolor = 2131361923;
    public static final int softupdate_size_textcolor = 2131361924;
    public static final int softupdate_info_textcolor = 2131361925;
    /**
     * Three base/_day pairs follow: 2131361926/27, 2131361928/29 and 2131361930/31, each day value
     * one above its base.
     */
    public static final int map_titlebar_textcolor = 2131361926;
    public static final int map_titlebar_textcolor_day = 2131361927;
    public static final int show_map_title_textcolor = 2131361928;
    public static final int show_map_title_textcolor_day = 2131361929;
    public static final int cur_roadname_textcolor = 2131361930;
    public static final int cur_roadname_textcolor_day = 2131361931;
    public static final int navititle_turndir_textcolor = 2131361932;
    public static final int navititle_remain_textcolor = 2131361933;
    public static final int cross_title_color = 2131361934;
    public static final int cur_route_color = 2131361935;
    public static final int next_route_color = 2131361936;
    /**
     * The scale_textcolor pair holds 2131361937 and 2131361938.
     */
    public static final int scale_textcolor = 2131361937;
    public static final int scale_textcolor_day = 2131361938;
    public static final int map_toolbar_simulate_textcolor = 2131361939;
    public static final int simulate_speed_textcolor = 2131361940;
    public static final int line_color = 2131361941;
    public static final int statistics_info = 2131361942;
    public static final int toll_gate_color = 2131361943;
    public static final int navi_text_color = 2131361944;
    public static final int sim_text_color = 2131361945;
    public static final int btn_switch_text_color = 2131361946;
    public static final int tab_check = 2131361947;
    public static final int tab_uncheck = 2131361948;
    public static final int tab_check_land = 2131361949;
    public static final int tab_uncheck_land = 2131361950;
    public static final int routeinfo_next_text = 2131361951;
    public static final int routeinfo_roadarea_tvcolor = 2131361952;
    public static final int routeinfo_dis_tvcolor = 2131361953;
    public static final int routeinfo_avoid_text = 2131361954;
    public static final int showcross_back_textcolor = 2131361955;
    public static final int showcross_back_textcolor_day = 2131361956;
    public static final int crosstitle_tip_color = 2131361957;
    public static final int crosstitle_text_color = 2131361958;
    /**
     * The mapview_tip_ entries include a base, a _day, a _disable and a _second variant, with
     * _second paired to its own _day at 2131361962/63.
     */
    public static final int mapview_tip_textcolor = 2131361959;
    public static final int mapview_tip_textcolor_day = 2131361960;
    public static final int mapview_tip_textcolor_disable = 2131361961;
    public static final int mapview_tip_textcolor_second = 2131361962;
    public static final int mapview_tip_textcolor_second_day = 2131361963;
    /**
     * The map_tip_ pairs continue the same +1 pattern through 2131361967.
     */
    public static final int map_tip_poiname_textcolor = 2131361964;
    public static final int map_tip_poiname_textcolor_day = 2131361965;
    public static final int map_tip_poptype_textcolor = 2131361966;
    public static final int map_tip_poptype_textcolor_day = 2131361967;
    public static final int map_tip_textcolor = 2131361968;
    public static final int poidetail_listviewitem_textcolor = 2131361969;
    public static final int search_editarea_color = 2131361970;
    /**
     * The dialog content entries (2131361972/73) are listed before content_color (2131361971), and
     * the button entries (2131361975/76) before btn_color (2131361974). Each field still has its
     * own value.
     */
    public static final int dialog_content_text_color = 2131361972;
    public static final int dialog_content_text_color_day = 2131361973;
    public static final int content_color = 2131361971;
    public static final int dialog_button_text_color = 2131361975;
    public static final int dialog_button_text_color_day = 2131361976;
    public static final int btn_color = 2131361974;
    /**
     * The last dialog pair, 2131361977 and 2131361978, follows btn_color numerically.
     */
    public static final int dialog_listview_line_color = 2131361977;
    public static final int dialog_listview_line_color_day = 2131361978;
    public static final int naviskindetail_detail_text_color = 2131361979;
    public static final int mainmenu_gaccount_back_color = 2131361980;
    public static final int navi_setting_group_color = 2131361981;
    public static final int dest_push_dlg_distance_color = 2131361982;
    public static final int dest_push_dlg_go_here_color = 2131361983;
    public static final int dest_push_dlg_num_color = 2131361984;
    public static final int maplayer_item_textcolor = 2131361985;
    public static final int maplayer_line_color = 2131361986;
    public static final int maplayer_tip_textcolor = 2131361987;
    public static final int maplayer_viewmode_textcolor = 2131361988;
    public static final int sync_all_btn_color = 2131361989;
    /**
     * The public_textcolor_ group takes six consecutive values, 2131361990 to 2131361995. A color
     * name in an identifier says nothing about the color actually stored under it.
     */
    public static final int public_textcolor_green = 2131361990;
    public static final int public_textcolor_red = 2131361991;
    public static final int public_textcolor_black = 2131361992;
    public static final int public_textcolor_dark_gray = 2131361993;
    public static final int public_textcolor_light_gray = 2131361994;
    public static final int public_textcolor_white = 2131361995;
    public static final int map_mileage_join_btn_color = 2131361996;
    public static final int mileage_ranking_no_textcolor = 2131361997;
    public static final int mileage_ranking_text_textcolor = 2131361998;
    public static final int mileage_title_text_color = 2131361999;
    public static final int mileage_line_color = 2131362000;
    public static final int mileage_total_text_color = 2131362001;
    public static final int mileage_today_text_color = 2131362002;
    public static final int mileage_week_text_color = 2131362003;
    public static final int mileage_button_background = 2131362004;
    public static final int mileage_button_text_color = 2131362005;
    public static final int mileage_rank_text_color = 2131362006;
    public static final int mileage_area_text_color = 2131362007;
    public static final int logo_mask_color = 2131362008;
    public static final int logo_mask_text_color = 2131362009;
    public static final int poi_detail_line_color = 2131362010;
    public static final int navi_history_dest_navi = 2131362011;
    public static final int public_listview_textcolor_a = 2131362012;
    public static final int public_listview_textcolor_b = 2131362013;
    public static final int public_listview_textcolor_c = 2131362014;
    public static final int public_listview_textcolor_d = 2131362015;
    public static final int profile_textcolor_title = 2131362016;
    public static final int profile_textcolor = 2131362017;
    public static final int profile_textcolor_setting = 2131362018;
    public static final int search_btn_sure = 2131362019;
    public static final int setting_reset_text_color = 2131362020;
    public static final int navi_history_dest = 2131362021;
    public static final int drive_recorder_detail_item_bottom_textcolor = 2131362022;
    public static final int drive_recorder_detail_item_score_textcolor = 2131362023;
    public static final int drive_recorder_detail_backcolor = 2131362024;
    public static final int btn_profile_login_text_color = 2131362025;
    public static final int driver_record_title_color = 2131362026;
    public static final int driver_record_color = 2131362027;
    public static final int profile_btn_share = 2131362028;
    public static final int profile_btn_del = 2131362029;
    public static final int navi_set_dest_text_color = 2131362030;
    public static final int public_edit_textcolor_hint = 2131362031;
    public static final int public_edit_textcolor = 2131362032;
    public static final int search_btn_disabled_textcolor = 2131362033;
    /**
     * Only the name is known here. The constant holds an identifier, 2131362034, not a color
     * value.
     */
    public static final int transparent = 2131362034;
    public static final int avoid_congestion_text_color = 2131362035;
    public static final int route_manage_number = 2131362036;
    public static final int set_user_my_location = 2131362037;
    public static final int route_manager_line = 2131362038;
    public static final int route_manager_used = 2131362039;
    public static final int route_manager_elude = 2131362040;
    public static final int route_manager_elude_text = 2131362041;
    public static final int route_manager_text_color = 2131362042;
    public static final int route_manager_avoid = 2131362043;
    public static final int remain_text_color = 2131362044;
    public static final int btn_rule_color = 2131362045;
    public static final int map_toolbar_service_disable_textcolor = 2131362046;
    /**
     * The dataupdate entries run in declaration order from 2131362047 to 2131362070, interleaved
     * with the nodownloadadapter_ names at 2131362060 and 2131362061.
     */
    public static final int dataupdate_tabnodownload_surebtn_textcolor = 2131362047;
    public static final int dataupdate_datadowning_notask_textcolor = 2131362048;
    public static final int dataupdate_tabdatadowing_startbtn_textcolor = 2131362049;
    public static final int dataupdatedeletemode_datadownload_notask_textcolor = 2131362050;
    public static final int dataupdatedeletemode_download_surebtn_textcolor = 2131362051;
    public static final int dataupdate_downloadadpter_name_textcolor = 2131362052;
    public static final int dataupdate_downloadadapter_supposesize_textcolor = 2131362053;
    public static final int dataupdate_downloadingadapter_description_textcolor = 2131362054;
    public static final int dataupdate_downloadingadapter_progress_textcolor = 2131362055;
    public static final int dataupdate_downloadingadapter_status_textcolor = 2131362056;
    public static final int dataupdate_downloadingadapter_percent_textcolor = 2131362057;
    public static final int dataupdate_nodownloadadpater_supposesize_textcolor = 2131362058;
    public static final int dataupdate_nodownloadadpater_name_textcolor = 2131362059;
    public static final int nodownloadadapter_isremoving_name_textcolor = 2131362060;
    public static final int nodownloadadapter_isDownloading_name_textcolor = 2131362061;
    public static final int dataupdate_tabdatadowing_stopbtn_textcolor = 2131362062;
    public static final int dataupdate_neterror_deletemode_button_textcolor = 2131362063;
    public static final int dataupdate_neterror_refresh_button_textcolor = 2131362064;
    public static final int dataupdate_neterror_textcolor = 2131362065;
    public static final int dataupdate_neterror_errortext_textcolor = 2131362066;
    public static final int dataupdate_current_city_title_textcolor = 2131362067;
    public static final int dataupdate_guide_button_amap_textcolor = 2131362068;
    public static final int dataupdate_guide_button_start_textcolor = 2131362069;
    public static final int dataupdate_guide_title_textcolor = 2131362070;
    public static final int head_text_color = 2131362071;
    public static final int pure_white = 2131362072;
    public static final int exit_dis_color = 2131362073;
    public static final int next_dis_color = 2131362074;
    public static final int actionbar_textcolor = 2131362075;
    public static final int menu_speech_textcolor = 2131362076;
    /**
     * The rc_ group takes 2131362077 to 2131362102 in one contiguous run. A name added inside a
     * run would shift nothing here, because each value is written out by hand.
     */
    public static final int rc_title_bg = 2131362077;
    public static final int rc_rich_image_bg_color = 2131362078;
    public static final int rc_rich_take_photo_bg_color = 2131362079;
    public static final int rc_rich_location_bg_color = 2131362080;
    public static final int rc_rich_voice_bg_color = 2131362081;
    public static final int rc_rich_add_bg_color = 2131362082;
    public static final int rc_item_conversation_send_color = 2131362083;
    public static final int rc_item_conversation_recevier_color = 2131362084;
    public static final int rc_message_bar_edit_color = 2131362085;
    public static final int rc_message_bar_control_color = 2131362086;
    public static final int dialog_conversation_line_color = 2131362087;
    public static final int rc_list_item_normal_color = 2131362088;
    public static final int rc_list_item_hover_color = 2131362089;
    public static final int rc_list_item_istop_bg_color = 2131362090;
    public static final int rc_text_color_primary = 2131362091;
    public static final int rc_text_color_secondary = 2131362092;
    public static final int rc_text_color_tertiary = 2131362093;
    public static final int rc_text_color_primary_inverse = 2131362094;
    public static final int rc_text_color_secondary_inverse = 2131362095;
    public static final int rc_text_color_tertiary_inverse = 2131362096;
    public static final int rc_text_color_warning = 2131362097;
    public static final int rc_bottom_toolbar_bg = 2131362098;
    public static final int rc_text_color_select_btn_disable = 2131362099;
    public static final int rc_btn_submit = 2131362100;
    public static final int rc_bg_highlight = 2131362101;
    public static final int rc_bg_toolbar = 2131362102;
    /**
     * The default_*_indicator names share a naming scheme with the default_*_indicator entries in
     * R$integer. The two sets of values don't overlap, because the integer range ends well below
     * 2131361792.
     */
    public static final int default_circle_indicator_fill_color = 2131362103;
    public static final int default_circle_indicator_page_color = 2131362104;
    public static final int default_circle_indicator_stroke_color = 2131362105;
    public static final int default_line_indicator_selected_color = 2131362106;
    public static final int default_line_indicator_unselected_color = 2131362107;
    public static final int default_title_indicator_footer_color = 2131362108;
    public static final int default_title_indicator_selected_color = 2131362109;
    public static final int default_title_indicator_text_color = 2131362110;
    public static final int default_underline_indicator_selected_color = 2131362111;
    /**
     * The base/_day pairs resume here. button_text holds 2131362112 and button_text_day holds
     * 2131362113, and the three map_toolbar_textcolor pairs below follow the same +1 pattern.
     */
    public static final int button_text = 2131362112;
    public static final int button_text_day = 2131362113;
    public static final int edittext_hint = 2131362114;
    public static final int edittext_hint_day = 2131362115;
    public static final int edittext_text = 2131362116;
    public static final int edittext_text_day = 2131362117;
    public static final int map_toolbar_textcolor = 2131362118;
    public static final int map_toolbar_textcolor_day = 2131362119;
    public static final int map_toolbar_textcolor_showcross = 2131362120;
    public static final int map_toolbar_textcolor_showcross_day = 2131362121;
    public static final int map_toolbar_textcolor_showmap = 2131362122;
    public static final int map_toolbar_textcolor_showmap_day = 2131362123;
    public static final int maplayer_button_text = 2131362124;
    /**
     * These two selector names sit in the same numbering run as the plain color entries, at
     * 2131362125 and 2131362126.
     */
    public static final int rc_list_item_selector = 2131362125;
    public static final int rc_switch_text_selector = 2131362126;
    /**
     * The last base/_day pair, 2131362127 and 2131362128.
     */
    public static final int show_cross_back_text_color = 2131362127;
    public static final int show_cross_back_text_color_day = 2131362128;
    /**
     * 2131362129 is the highest value here and is still below Integer.MAX_VALUE (2147483647) by
     * 16121518. Adding any two of these values in int overflows: 2131361792 + 2131361792 =
     * 4262723584, which exceeds the int range.
     */
    public static final int title_button_text = 2131362129;
}
