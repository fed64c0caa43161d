/*
 * Defines string labels, one per user action, entry point or option, grouped into public nested
 * classes by screen or feature, from map buttons and route planning through navigation, nearby
 * categories and settings. Nothing here holds logic, mutable state or methods, so there is no call
 * order to respect; a label is read by its qualified name. Every field is a public static final
 * String set from a literal, which makes it a compile-time constant that javac copies into each
 * class that reads it. Two labels differ only if their text differs, and Java string comparison is
 * case-sensitive.
 */
package com.autonavi.xmgd.stastics;

/**
 * Declares no fields or methods of its own; each nested class inside is a non-static inner class
 * whose members are all String constants, read through a path such as
 * Global_Stastics.MapEvent.MAP_ZOOM_IN_BUTTON without creating any instance.
 */
public class Global_Stastics {
	/**
	 * Because this and its sibling classes are inner rather than static nested classes, Java
	 * before version 16 lets them declare a static field only when it is a constant variable;
	 * these literals qualify, but a static field with a computed value, such as an array of these
	 * labels, would not compile on those versions unless the class were made static.
	 */
	public class MyEvent {
		// 设置
		public static final String MY_SETTING = "My_Setting";

		// 注销：
		public static final String MY_WRITTEN_OFF = "My_Written_Off";

		// 用户反馈：
		public static final String MY_USER_FEEDBACK = "My_User_Feedback";

		// 地图数据管理：
		public static final String MY_MAP_DATA_MANAGER = "My_Map_Data_Manager";

		// 使用里程
		public static final String MY_MILEAGE = "My_Mileage";

		// 历史目的地
		public static final String MY_HISTORY_DESTINATION = "My_History_Destination";

		// 收藏点
		public static final String MY_FAVORITES = "My_Favorites";

		// 历史路径：
		public static final String MY_HISTORY_ROUTE = "History_Route";

		// 主题管理：
		public static final String MY_THEME = "My_Theme";

		// 登录：
		public static final String MY_LOGIN = "My_Login";

		// 行车记录：
		public static final String MY_TRACK = "My_Track";

		// 摄像头设置：
		public static final String MY_CAMERA = "My_Camera";

		// 推荐给好友：
		public static final String MY_RECOMMEND_FRIENDS = "My_Recommend_Friends";

		// 检查更新
		public static final String MY_CHECK_UPDATES = "My_Check_Updates";

		// 关于：
		public static final String MY_ABOUT = "My_About";

		// 退出
		public static final String MY_EXIT = "My_Exit";
		
		// 查看GPS
		public static final String MY_GPS = "My_GPS";
	}

	/**
	 * A changed value, say MAP_ZOOM_IN_BUTTON's, reaches other classes only once they are
	 * recompiled, since each got its own copy of the old literal. NAVIGATION_HIGH_MODE is the one
	 * value here not starting with Map_, so a prefix test on Map_ matches the other sixteen.
	 */
	public class MapEvent {
		// 服务：
		public static final String MAP_SERVICE_BUTTON = "Map_Service_Button";

		// 我
		public static final String MAP_MY_BUTTON = "Map_My_Button";

		// 导航
		public static final String MAP_NAVIGATION_BUTTON = "Map_Navigation_Button";

		// 搜索
		public static final String MAP_SEARCH_BUTTON = "Map_Search_Button";

		// 语音命令
		public static final String MAP_VOICE_COMMAND_BUTTON = "Map_Voice_Command_Button";

		// 周边：
		public static final String MAP_NEARBY_BUTTON = "Map_Nearby_Button";

		// 实时路况：
		public static final String MAP_REAL_TRAFFIC_BUTTON = "Map_Real_Traffic_Button";

		// 图层：
		public static final String MAP_LAYER_BUTTON = "Map_Layer_Button";

		// 北箭头：
		public static final String MAP_NORTH_ARROW = "Map_North_Arrow";

		// 当前位置:
		public static final String MAP_LOCATING_BUTTON = "Map_Locating_Button";
		// 显示高速视图
		public static final String MAP_SHOW_HIGHWAYVIEW_BUTTON = "Map_Show_Hihgwayview_Button";
		// 周边路况
		public static final String MAP_AROUND_TRAFFIC_BUTTON = "Map_Around_Traffic_Button";


		// 地图放大：
		public static final String MAP_ZOOM_IN_BUTTON = "Map_Zoom_In_Button";

		// 地图缩小：
		public static final String MAP_ZOOM_OUT_BUTTON = "Map_Zoom_Out_Button";

		// 双指缩放放大：
		public static final String MAP_PINCH_ZOOM_IN = "Map_Pinch_Zoom_In";

		// 双指缩放缩小：
		public static final String MAP_PINCH_ZOOM_OUT = "Map_Pinch_Zoom_Out";
		//打开高级导航模式
		public static final String NAVIGATION_HIGH_MODE= "Navigation_high_mode";
		
	}

    /**
     * Reading this label, like any constant here, needs no enclosing Global_Stastics object,
     * because static members of an inner class belong to the class, not to an instance.
     */
    public class InternationalEvent {
		// 台湾：
		public static final String TAIWAN_ANAV = "Taiwan_anav";
		
	}
    
	/**
	 * The first ten values name map layers and the last four name view modes (3D, north-up, car-up
	 * and AR), all under the Layer_ prefix, so that prefix alone does not separate layer toggles
	 * from mode switches.
	 */
	public class LayerEvent {
		// 收藏点图层：
		public static final String LAYER_FAVORITE = "Layer_Favorite";

		// 加油站图层：
		public static final String LAYER_GAS = "Layer_Gas";

		// 停车场图层：
		public static final String LAYER_PARKING = "Layer_Parking";

		// 餐饮图层：
		public static final String LAYER_FOOD = "Layer_Food";

		// 住宿图层：
		public static final String LAYER_ROOM = "Layer_Room";

		// 医院图层：
		public static final String LAYER_HOSPITAL = "Layer_Hospital";

		// 休闲娱乐图层：
		public static final String LAYER_RECREATION = "Layer_Recreation";

		// 景点图层：
		public static final String LAYER_SCENIC = "Layer_Scenic";

		// 网络图层：
		public static final String LAYER_NETWORK = "Layer_Network";

		// 违章区图层：
		public static final String LAYER_VIOLATION = "Layer_Violation";
        // 3D地图模式
		public static final String LAYER_3D_MODE = "Layer_3D_Mode";
		// North up Mode
		public static final String LAYER_NORTH_AHEAD_MODE = "Layer_North_Ahead_Mode";
		// car up Mode
		public static final String LAYER_CAR_AHEAD_MODE = "Layer_Car_Ahead_Mode";
		// AR Mode
		public static final String LAYER_AR_MODE = "Layer_AR_Mode";
	}

	/**
	 * The values mix letter case, for example CarOwner_Plugin_USE and CarOwner_Plugin_UnInstall,
	 * and since String.equals is case-sensitive, callers must use these constants rather than
	 * retyping the text.
	 */
	public class CarOwner {
		//车主插件使用
		public static final String CAROWNER_PLUGIN_USE = "CarOwner_Plugin_USE";
		//车主插件安装
		public static final String CAROWNER_PLUGIN_INSTALL = "CarOwner_Plugin_Install";
		//车主插件卸载
		public static final String CAROWNER_PLUGIN_UNINSTALL = "CarOwner_Plugin_UnInstall";
		//车主插件更新
		public static final String CAROWNER_PLUGIN_UPGRADE = "CarOwner_Plugin_Upgrade";
	}
	
	/**
	 * Same pattern as CarOwner for themes, with use, uninstall and install but no upgrade label;
	 * MyEvent.MY_THEME is a separate value from all three.
	 */
	public class Skin {
		//主题使用
		public static final String SKIN_USE = "Skin_USE";
		//主题卸载
		public static final String SKIN_UNINSTALL = "Skin_Uninstall";
		//主题安装
		public static final String SKIN_INSTALL = "Skin_Install";
	}
	
	/**
	 * PLAN_HISTORY_ROUTE, MyEvent.MY_HISTORY_ROUTE and Sync.SYNCHRONIZED_HISTORY_ROUTE hold three
	 * different values, so history-route actions in these groups stay distinguishable by label
	 * alone.
	 */
	public class RoutePlanEvent {
		// 起点
		public static final String PLAN_SETTING_FIRST = "Plan_Setting_First";

		// 终点
		public static final String PLAN_SETTING_END = "Plan_Setting_End";

		// 途径点：
		public static final String PLAN_SETTING_WAY = "Plan_Setting_Way";

		// 历史路线
		public static final String PLAN_HISTORY_ROUTE = "Plan_History_Route";

		// 计算：
		public static final String PLAN_CALCULATE = "Plan_Calculate";

		// 重置：
		public static final String PLAN_RESET = "Plan_Reset";
	}
	
	/**
	 * The four labels form a two-by-two grid, input kind (click or slide) by direction (prior or
	 * next); a further input kind would need two new constants, one per direction.
	 */
	public class ShowCross {
		// 点击进入前一个路口：
		public static final String SHOWCROSS_CLICK_PRIOR = "ShowCross_Click_Prior";

		// 点击进入后一个路口：
		public static final String SHOWCROSS_CLICK_NEXT = "ShowCross_Click_Next";

		// 滑动进入前一个路口：
		public static final String SHOWCROSS_SLIDE_PRIOR = "ShowCross_Slide_Prior";

		// 滑动进入后一个路口：
		public static final String SHOWCROSS_SLIDE_NEXT = "ShowCross_Slide_Next";
	}
	
	/**
	 * Values here and in RouteRuleEvent all begin with Overview_, so that prefix does not say
	 * which group a label belongs to; only the full value does.
	 */
	public class OverviewOperaEvent {
		//顺路天气：
		public static final String OVERVIEW_ALONG_WEATHER = "Overview_along_Weather";
		
		// 路线详览
		public static final String OVERVIEW_ROUTE_DETAIL = "Overview_Route_Detail";

		// 开始导航：
		public static final String OVERVIEW_START_NAVIGATION = "Overview_Start_Navigation";

		// 模拟导航：
		public static final String OVERVIEW_SIMULATE_NAVIGATION = "Overview_Simulate_Navigation";

		// 设置途经点：
		public static final String OVERVIEW_SET_WAYPOINT = "Overview_Set_Waypoint";

		// 稍微让让
		public static final String OVERVIEW_STEP_ASIDE = "Overview_step_aside";
		
		// 直接返回上一页
        public static final String OVERVIEW_BACK_TO_PREVIOUS_DIRECTLY = "Overview_Back_To_Previous_Directly";
	}
	
	// 生成路线的规则：
	public class RouteRuleEvent {
		//推荐路线
		public static final String OVERVIEW_SUGGEST_ROUTE = "Overview_Suggest_Route";

		// 最短路线：
		public static final String OVERVIEW_SHORTEST_ROUTE = "Overview_Shortest_Route";

		// 实时最快：
		public static final String OVERVIEW_EXPRESS_ROUTE = "Overview_Express_Route";

		// 最省油：
		public static final String OVERVIEW_ECONOMY_ROUTE = "Overview_Economy_Route";

	}
	
	// 设置途经点的入口
	public class Set_Waypoint {

		/**
		 * Some values extend others: SET_WAYPOINT_ADDWAYPOINT_CALCULATE appends _Calculate to
		 * SET_WAYPOINT_ADDWAYPOINT, so a startsWith test on Set_Waypoint_AddWaypoint matches both.
		 */
		public static final String SET_WAYPOINT_ALONGBUTTON = "Set_Waypoint_AlongButton";
		public static final String SET_WAYPOINT_MOREBUTTON = "Set_Waypoint_MoreButton";
		/**
		 * This value, SET_WAYPOINT_TIP_ADDWAYPOINT, SET_WAYPOINT_MORE_ADDWAYPOINT and
		 * SET_WAYPOINT_ADDWAYPOINT all end in _AddWaypoint, so an endsWith test on that suffix
		 * matches four values but not the _Calculate one.
		 */
		public static final String SET_WAYPOINT_OVERVIEW_ADDWAYPOINT = "Set_Waypoint_Overview_AddWaypoint";
		public static final String SET_WAYPOINT_ADDWAYPOINT = "Set_Waypoint_AddWaypoint";
		public static final String SET_WAYPOINT_ADDWAYPOINT_CALCULATE = "Set_Waypoint_AddWaypoint_Calculate";
		public static final String SET_WAYPOINT_TIP_ADDWAYPOINT = "Set_Waypoint_Tip_AddWaypoint";
		public static final String SET_WAYPOINT_MORE_ADDWAYPOINT = "Set_Waypoint_More_AddWaypoint";
		public static final String SET_WAYPOINT_ALONG_CATEGORY = "Set_Waypoint_Along_Category";
	}
	
	// 设置目的地的入口
	public class SetDestanceWay {

		/**
		 * With 23 labels this is the largest group in the file; SET_DESTINATION_MAPSELECT's value
		 * is also the start of SET_DESTINATION_MAPSELECT_TIPDEST's, one of several nested pairs
		 * here that only whole-value equality separates.
		 */
		public static final String SET_DESTINATION_MAPSELECT = "Set_Destination_MapSelect" ;
		public static final String SET_DESTINATION_SEARCH = "Set_Destination_Search";
		public static final String SET_DESTINATION_MAP_SEARCHBUTTON = "Set_Destination_Map_SearchButton";
		public static final String SET_DESTINATION_DETAIL_DEST = "Set_Destination_Detail_Dest";
		public static final String SET_DESTINATION_HISTORY_SETDEST = "Set_Destination_History_SetDest";
		/**
		 * Voice search appears under three separate values, this one,
		 * SET_DESTINATION_MAP_VOICESEARCH and SET_DESTINATION_NAVIPAGE_VOICESEARCH, so covering
		 * every voice-search entry means listing all three.
		 */
		public static final String SET_DESTINATION_VOICESEARCH_SETDEST = "Set_Destination_VoiceSearch_SetDest";
		public static final String SET_DESTINATION_MAP_VOICESEARCH ="Set_Destination_Map_VoiceSearch";
		public static final String SET_DESTINATION_MAP_NEARBYBUTTON = "Set_Destination_Map_NearbyButton";
		public static final String SET_DESTINATION_MAP_TIPDEST = "Set_Destination_Map_TipDest";
		public static final String SET_DESTINATION_MAPSELECT_TIPDEST = "Set_Destination_MapSelect_TipDest";
		public static final String SET_DESTINATION_NEARBY = "Set_Destination_Nearby";
		public static final String SET_DESTINATION_TIPAROUND = "Set_Destination_TipAround";
		/**
		 * Set_Destination_NaviPage is the start of four longer values (Search, VoiceSearch,
		 * Calculate and RouteSet), so startsWith on it matches five labels in all.
		 */
		public static final String SET_DESTINATION_NAVIPAGE = "Set_Destination_NaviPage";
		public static final String SET_DESTINATION_NAVIPAGE_SEARCH = "Set_Destination_NaviPage_Search";		
		public static final String SET_DESTINATION_NAVIPAGE_VOICESEARCH = "Set_Destination_NaviPage_VoiceSearch";
		/**
		 * Set_Destination_ResultDest sits inside this value and at the start of
		 * SET_DESTINATION_RESULTDEST_SELECT's, so a contains test on ResultDest matches three
		 * labels.
		 */
		public static final String SET_DESTINATION_AROUND_RESULTDEST = "Set_Destination_Around_ResultDest";
		public static final String SET_DESTINATION_RESULTDEST = "Set_Destination_ResultDest";
		public static final String SET_DESTINATION_RESULTDEST_SELECT = "Set_Destination_ResultDest_Select";
		public static final String SET_DESTINATION_NAVIPAGE_CALCULATE = "Set_Destination_NaviPage_Calculate";
		public static final String SET_DESTINATION_NAVIPAGE_ROUTESET = "Set_Destination_NaviPage_RouteSet";
		public static final String SET_DESTINATION_TIPDETAIL = "Set_Destination_TipDetail";
		public static final String SET_DESTINATION_SHOWMAP_TIPDEST = "Set_Destination_ShowMap_TipDest";
		public static final String SET_DESTINATION_MOVE_MAP = "Set_Destination_Move_Map";
    }
	
	/**
	 * Each label matches a MyEvent entry for the same data (favorites, history route, history
	 * destination, track and camera), yet every value differs from its MyEvent counterpart, so
	 * syncing an item and opening its page give different labels.
	 */
	public class Sync {
		//同步收藏夹
		public static final String SYNCHRONIZED_FAVORITES = "Synchronized_Favorites";
		//同步历史路径
		public static final String SYNCHRONIZED_HISTORY_ROUTE = "synchronized_History_Route";
		//同步历史目的地
		public static final String SYNCHRONIZED_HISTORY_DESTINATION = "Synchronized_History_Destination";

		//同步行车记录
		public static final String SYNCHRONIZED_TRACK = "Synchronized_Track";
		//同步摄像头设置
		public static final String SYNCHRONIZED_CAMER = "Synchronized_Camer";
	}

	/**
	 * After the Along_Route_ prefix the values mix case (Catering, Gas_Stations, Toilets, hotel,
	 * scenic_spots), so matching needs the exact text held in these constants.
	 */
	public class AlongRouteEvent {
		
		// 美食
		public static final String ALONG_ROUTE_CATERING = "Along_Route_Catering";

		// 加油站
		public static final String ALONG_ROUTE_GAS_STATIONS = "Along_Route_Gas_Stations";

		// 公共厕所
		public static final String ALONG_ROUTE_TOILETS = "Along_Route_Toilets";

		// 酒店
		public static final String ALONG_ROUTE_HOTEL = "Along_Route_hotel";

		// 景点
		public static final String ALONG_ROUTE_SCENIC_SPOTS = "Along_Route_scenic_spots";

	}

	/**
	 * DETAIL_SET_START, DETAIL_SET_DESTINATION and DETAIL_SET_WAYPOINTS parallel RoutePlanEvent's
	 * start, end and waypoint labels but hold different values, so the two groups stay separable.
	 */
	public class DetailEvent {
		// 电话：
		public static final String DETAIL_PHONE = "Detail_Phone";

		// 反馈：
		public static final String DETAIL_FEEDBACK = "Detail_Feedback";

		// 编辑：
		public static final String DETAIL_EDIT = "Detail_Edit";

		// 查看地图：
		public static final String DETAIL_VIEW_MAP = "Detail_View_Map";

		// 设起点：
		public static final String DETAIL_SET_START = "Detail_Set_Start";

		// 设终点：
		public static final String DETAIL_SET_DESTINATION = "Detail_Set_Destination";

		// 设家：
		public static final String DETAIL_SET_HOME = "Detail_Set_Home";

		// 设公司：
		public static final String DETAIL_SET_COMPANY = "Detail_Set_Company";

		// 设途经点：
		public static final String DETAIL_SET_WAYPOINTS = "Detail_Set_Waypoints";

		// 分享：
		public static final String DETAIL_SHARE = "Detail_Share";

		// 导航：
		public static final String DETAIL_NAVIGATION = "Detail_Navigation";

		// 添加收藏夹：
		public static final String DETAIL_ADD_FAVORITES = "Detail_Add_Favorites";

		// 添加摄像头：
		public static final String DETAIL_ADD_CAMERA = "Detail_Add_Camera";

		// 快捷方式
		public static final String DETAIL_SHORTCUT = "Detail_Shortcut";
	}

	/**
	 * 导航距离范围
	 *
	 */
	public class NaviDisEvent {

		//10km以下
		public static final String NAVI_DISTANCE_BELOW_10KM = "Navi_Distance_Below_10KM";
		//10-30
		public static final String NAVI_DISTANCE_10KM_30KM = "Navi_Distance_10KM_30KM";
		//31-60
		public static final String NAVI_DISTANCE_31KM_60KM = "Navi_Distance_31KM_60KM";
		//61-100
		public static final String NAVI_DISTANCE_61KM_100KM = "Navi_Distance_61KM_100KM";
		//101-200
		public static final String NAVI_DISTANCE_101KM_200KM = "Navi_Distance_101KM_200KM";
		//200以上
		public static final String NAVI_DISTANCE_ABOVE_200KM = "Navi_Distance_Above_200KM";
		
	}

	/**
	 * Five of the six values begin with Navi_Mode_, while NAVI_EXIT's value is Navi_Exit, so a
	 * startsWith test on Navi_Mode_ leaves exit out.
	 */
	public class NaviModeEvent {
		// 退出导航：
		public static final String NAVI_EXIT = "Navi_Exit";

		// 查看全程：
		public static final String NAVI_MODE_OVERVIEW = "Navi_Mode_Overview";

		// 添加途经点：
		public static final String NAVI_MODE_ADD_WAYPOINT = "Navi_Mode_Add_Waypoint";

		// 顺路查找：
		public static final String NAVI_MODE_SEARCH_ALONG_ROUTE = "Navi_Mode_Search_Along_Route";

		// 导航视图设置
		public static final String NAVI_MODE_SETTING = "Navi_Mode_Setting";

		// 添加摄像头：
		public static final String NAVI_MODE_ADD_CAMERA = "Navi_Mode_Add_Camera";

	}

	/**
	 * These values share the Navi_ prefix with NaviModeEvent and NaviDisEvent, so only the full
	 * value identifies this group.
	 */
	public class NaviPageEvent {
		// 地址收藏夹设置目的地：
		public static final String NAVI_GO_FAVORITES = "Navi_Go_Favorites";
        // 导航界面地图上选择目的地：
		public static final String NAVI_SELECT_ON_MAP = "Navi_Select_On_Map";
        //选择命令语音搜索
		public static final String NAVI_VOICE_SEARCH = "Navi_Voice_Search";

		// 回家： 
		public static final String NAVI_GO_HOME = "Navi_Go_Home";
		// 去公司：
		public static final String NAVI_GO_COMPANY = "Navi_Go_Company";
        //进入搜索界面：
		public static final String NAVI_ENTER_SEARCH = "Navi_Enter_Search";
		// 历史目的地：
		public static final String NAVI_GO_HISTORY_DESTINATION = "Navi_Go_History_Destination";

		// 删除历史目的地：
		public static final String NAVI_DELETE_HISTORY_DESTINATION = "Navi_Delete_History_Destination";
		// 切换城市：
		public static final String NAVI_CHANGE_CITY = "Navi_Change_City";

		// 规划路径：
		public static final String NAVI_PLAN_ROUTE = "Navi_Plan_Route";

		// 返回地图视图：
		public static final String NAVI_RETURN_TO_MAP_VIEW = "Navi_Return_To_Map_View";
		
		
	}

	/**
	 * Twenty category labels, declared in alphabetical order of value from
	 * Nearby_Automotive_Services to Nearby_Transport.
	 */
	public class NearbyEvent {

		/**
		 * Declaration order carries no meaning to Java here: each constant is read by name, so
		 * placing a new category at its alphabetical spot changes no existing value.
		 */
		public static final String NEARBY_AUTOMOTIVE_SERVICES = "Nearby_Automotive_Services";

		public static final String NEARBY_BUILDING = "Nearby_Building";

		public static final String NEARBY_BUSSINESS = "Nearby_Bussiness";

		public static final String NEARBY_CORPORATE = "Nearby_Corporate";

		public static final String NEARBY_EDUCATION_CULTURE = "Nearby_Education_Culture";

		public static final String NEARBY_ENTERTAINMENT = "Nearby_Entertainment";

		public static final String NEARBY_FINANCIAL = "Nearby_Financial";

		public static final String NEARBY_GAS = "Nearby_Gas";

		public static final String NEARBY_GOVERNMENT = "Nearby_Government";

		public static final String NEARBY_HOSPITAL_PHARMACY = "Nearby_Hospital_Pharmacy";

		public static final String NEARBY_HOTEL = "Nearby_Hotel";

		public static final String NEARBY_LIVING_SERVICES = "Nearby_Living_Services";

		// 商场
		public static final String NEARBY_MALL = "Nearby_Mall";

		public static final String NEARBY_NAMES = "Nearby_Names";

		public static final String NEARBY_PARKING = "Nearby_Parking";

		public static final String NEARBY_RESIDENTIAL = "Nearby_Residential";

		public static final String NEARBY_RESTAURANT = "Nearby_Restaurant";

		public static final String NEARBY_SCENERY = "Nearby_Scenery";

		public static final String NEARBY_SPORTS = "Nearby_Sports";

		public static final String NEARBY_TRANSPORT = "Nearby_Transport";

	}

	/**
	 * 重新计算路线的次数
	 *
	 */
	public class ReCaculateEvent {

		//1-2
		public static final String RECACULATE_1_2 = "1_2_ReCaculate";
		//3
		public static final String RECACULATE_3 = "3_ReCaculate";
		//4
		public static final String RECACULATE_4 = "4_ReCaculate";
		//5
		public static final String RECACULATE_5 = "5_ReCaculate";
		//6-9
		public static final String RECACULATE_6_9 = "6_9_ReCaculate";
		//10以上
		public static final String ABOVE_10_RECACULATE = "Above_10_ReCaculate";
		
	}

	/**
	 * Several values nest: Setting_Voice starts both Setting_Voice_Category and
	 * Setting_Voice_Frequency, and Setting_Back_Current_Location and Setting_Backlight both begin
	 * with Setting_Back, so telling these apart needs whole-value equality.
	 */
	public class SettingEvent {
		// EDog
		public static final String SETTING_EDOG = "Setting_EDog";

		// Compass设置
		public static final String SETTING_COMPASS = "Setting_Compass";

		// Back到当前位置
		public static final String SETTING_BACK_CURRENT_LOCATION = "Setting_Back_Current_Location";

		// Traffic模式：
		public static final String SETTING_TRAFFIC_MODE = "Setting_Traffic_Mode";

		// BlockDiagram模式：
		public static final String SETTING_BLOCK_DIAGRAM = "Setting_Block_Diagram";

		// Day/Night模式
		public static final String SETTING_DAY_NIGHT = "Setting_Day_Night";

		// Voice设置
		public static final String SETTING_VOICE = "Setting_Voice";

		// Search设置
		public static final String SETTING_SEARCH = "Setting_Search";

		// BackLight设置
		public static final String SETTING_BACKLIGHT = "Setting_Backlight";

		// 自动缩放
		public static final String SETTING_AUTOMATIC_SCALING = "Setting_Automatic_Scaling";

		// 模拟速度
		public static final String SETTING_SIMULATE_SPEED = "Setting_Simulate_Speed";

		// 语音类别
		public static final String SETTING_VOICE_CATEGORY = "Setting_Voice_Category";

		// 语音频率
		public static final String SETTING_VOICE_FREQUENCY = "Setting_Voice_Frequency";

		// 欢迎信息：
		public static final String SETTING_WELCOME_MESSAGE = "Setting_Welcome_Message";

		// 地图方案
		public static final String SETTING_MAP_SCHEME = "Setting_Map_Scheme";

		// 推送
		public static final String SETTING_PUSH = "Setting_push";

		// 自动提醒
		public static final String SETTING_AUTO_REMIND = "Setting_Auto_Remind";

		// 字体
		public static final String SETTING_FONT = "Setting_Font";

	}
	
}
