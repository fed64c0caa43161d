/*
 * Names each configurable engine parameter and pairs it with a fixed integer code in nativeValue;
 * the constructor stores the code, and valueOf(int) turns a code back into its constant. Codes are
 * grouped by range, with the high bits marking the group: general settings at 0x0–0x8, screen
 * rectangles at 0x100 and 0x200, car positions at 0x300, map display at 0x400, and so on up to the
 * 2.5D settings at 0x7000. Lookups use nativeValue and never the ordinal, so constants can be
 * reordered or inserted without shifting any code. Changing an existing code changes what every
 * valueOf caller gets for it.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GParam {

    //************************************
	//普通参数字段部分
    //************************************
	
	G_DISPLAY_ORIENTATION(0x0),
	G_LANGUAGE(0x1),
	G_BACKGROUND_MODE(0x2),
	G_GPS_FORMAT(0x3),
	G_DISABLE_BLGPS(0x4), 
	G_MAPPATH_STRING(0x5),
	G_POIPATH_STRING(0x6),	
	G_NETPATH_STRING(0x7), 
	G_CFGPATH_STRING(0x8), //CFGPATH


	//************************************
	//水平屏幕区域定义字段部分
	//************************************
	
	G_H_MAP_VIEW_RECT(0x100), //视图矩形
	/**
	 * Horizontal screen rectangles use 0x1nn and the vertical ones use 0x2nn with the same low
	 * byte, so G_H_ZOOM_VIEW_RECT 0x102 pairs with G_V_ZOOM_VIEW_RECT 0x202; a new rectangle keeps
	 * that pairing across both blocks.
	 */
	G_H_OVERVIEW_FRGND_RECT(0x101), //全览前景矩形，仅Android有效
	G_H_ZOOM_VIEW_RECT(0x102), //放大图矩形
	G_H_ZOOM_VIEW_BITMAP_RECT(0x103), //背景位图矩形
	G_H_ZOOM_VIEW_REAL_RECT(0x104), //实际地图区域矩形
	G_H_GUIDEPOST_VIEW_RECT(0x105), //格式化导航转向箭头区域，仅Android有效
	G_H_SIGNPOST_VIEW_RECT(0x106), //感兴趣点导航转向箭头区域，仅Android有效
	G_H_OVERVIEW_BKGND_RECT(0x107), //全览背景矩形，仅Android有效


	//************************************
	//垂直方向屏幕区域定义字段部分
	//************************************

	G_V_MAP_VIEW_RECT(0x200), 
	/**
	 * Low bytes here mirror the horizontal block one to one, from 0x200 up to
	 * G_V_OVERVIEW_BKGND_RECT at 0x207.
	 */
	G_V_OVERVIEW_FRGND_RECT(0x201), 
	G_V_ZOOM_VIEW_RECT(0x202), 
	G_V_ZOOM_VIEW_BITMAP_RECT(0x203), 
	G_V_ZOOM_VIEW_REAL_RECT(0x204), 
	G_V_GUIDEPOST_VIEW_RECT(0x205), //格式化导航转向箭头区域，仅Android有效
	G_V_SIGNPOST_VIEW_RECT(0x206), //感兴趣点导航转向箭头区域，仅Android有效
	G_V_OVERVIEW_BKGND_RECT(0x207), //全览背景矩形，仅Android有效

	//************************************
	//水平地图车标区域定义字段部分
	//************************************

	G_H_MAP_CAR_POSITION(0x300),
	/**
	 * Car positions do not follow the 0x100 offset used by the rectangles: horizontal and vertical
	 * share the 0x300 block, with horizontal at 0x300 to 0x302 and vertical at 0x303 to 0x305.
	 */
	G_H_MAP_CAR_POSITION_ZOOM(0x301), //仅iOS有效
	G_H_MAP_CAR_POSITION_GUIDEPOST(0x302),
	
	//************************************
	//垂直地图车标区域定义字段部分
	//************************************
	
	G_V_MAP_CAR_POSITION(0x303),
	G_V_MAP_CAR_POSITION_ZOOM(0x304), //仅iOS有效
	G_V_MAP_CAR_POSITION_GUIDEPOST(0x305),

	/**
	 * The signpost pair comes after both blocks, horizontal at 0x306 and then vertical at 0x307,
	 * rather than beside the other constants of its orientation.
	 */
	G_H_MAP_CAR_POSITION_SIGNPOST(0x306),
	G_V_MAP_CAR_POSITION_SIGNPOST(0x307),

	
	//************************************
	//地图相关参数字段部分
	//************************************

	G_MAP_VIEW_MODE(0x400), //地图显示模式
	/**
	 * Map display parameters run in sequence from 0x400; each code must stay distinct across the
	 * whole enum, because valueOf returns the first constant that matches.
	 */
	G_MAP_ANGLE(0x401), 
	G_MAP_ELEVATION(0x402), 
	G_MAP_SCALE_LEVEL_2D(0x403), 
	G_MAP_SCALE_LEVEL_3D(0x404), 
	G_MAP_FONT_SIZE(0x405), 
	G_MAP_POI_DENSITY(0x406), 
	G_MAP_POI_PRIORITY(0x407), 
	G_MAP_SHOW_DETOUR(0x408), //仅AOS有效
	G_MAP_CONTENT(0x409), 
	G_MAP_PIP_MODE(0x40A), 
	G_MAP_MOVE_MODE(0x40B), 
	G_MAP_SHOW_SIGNPOST(0x40C), //仅AOS有效
	G_MAP_SHOW_GUIDEPOST(0x40D), 
	G_MAP_SHOW_ANIMATED(0x40E), //仅AOS有效
	G_MAP_ICON_SIZE(0x40F), 
	G_MAP_SHOW_ALL_MULTI_ROUTE(0x410), //仅AOS有效
	
	/**
	 * No constant carries 0x411, so valueOf(0x411) returns null.
	 */
	G_MAP_SHOW_BUILDING_ROOF_TEX(0x412), //仅AOS有效
	G_MAP_SHOW_CURSOR(0x413), 
	G_MAP_SHOW_ZOOM_VIEW(0x414), 
	G_MAP_SHOW_ORIGIN_CAR(0x415),
	G_HILIGHT_CURRENT_ROAD(0x416),
	G_MAP_SHOW_PLAIN_MODE(0x417),
	G_SHOW_MAP_GRAY_BKGND(0x418),

	G_ROADNAME_LABEL(0x419),
	G_MAPPOI_LABEL(0x420),
	G_MAP_FONT_STROKE(0x421),
	
	
	//************************************
	//昼夜地图相关参数字段部分
	//************************************

	G_MAP_DAYNIGHT_MODE(0x500), //仅AOS有效
	G_DAY_PALETTE_INDEX(0x501), //仅AOS有效
	G_NIGHT_PALETTE_INDEX(0x502), //仅AOS有效
	G_DAY_TO_NIGHT_TIME(0x503), //仅AOS有效
	G_NIGHT_TO_DAY_TIME(0x504), //仅AOS有效
	G_AUTO_MODE_DAYNIGHT(0x505), //仅AOS有效
	

	//************************************
	//动态交通相关参数字段部分
	//************************************

	G_MAP_SHOW_TMC(0x600), 
	/**
	 * Traffic (TMC) display codes continue in the 0x600 block, which the TPEG ring settings below
	 * also use.
	 */
	G_MAP_TMC_SHOW_OPTION(0x601), 
	G_UPDATE_TMC_INTERVAL(0x602), //仅AOS有效
	G_TMC_SID(0x603), 

	//************************************
	//动态交通显示相关参数字段部分
	//************************************

	G_TPEG_RINGMODE(0x604), 
	G_TPEG_INNERRING_RADIUS(0x605),
	G_TPEG_OUTERRING_RADIUS(0x606),
	
	G_TMC_EVENT_HIGHWAYLIMIT(0x607),	//仅AOS有效
	G_TMC_EVENT_NORMALWAYLIMIT(0x608),	//仅AOS有效
	
	G_TMC_EVENT_HIGHWAYRADIUS(0x609),	//仅AOS有效
	G_TMC_EVENT_NORMALWAYRADIUS(0x610),	//仅AOS有效
	G_TMC_MODE(0x611),		//tmc运行模式//仅AOS有效
	G_TMC_PROMPTTYPE(0x612),//语音播报的type：拥堵，施工，大型活动
	G_TMC_ROADWIDTH_LIMIT(0x613), //最大允许的绘制出来的道路的宽度
	
	
	//************************************
	//拥堵播报相关参数字段部分
	//************************************

	G_HIGHWAY_LIMIT(0x700),	//高速公路语音播报的拥堵事件的最大数目//仅AOS有效
	G_NORMALWAY_LIMIT(0x701),	//普通公路语音播报的拥堵事件的最大数目//仅AOS有效
	G_OVERSPEED(0x702),	//TMC事件超速的提示
	

	//************************************
	//模拟导航和客户端性能相关参数字段部分
	//************************************

	G_DEMO_STATUS(0x800), 
	G_DEMO_SPEED(0x801), 
	G_DEMO_FRAME(0x802), 
	G_DEMO_MODE(0x803), //仅AOS有效
	
	//************************************
	//轨迹相关参数字段部分
	//************************************

	G_MAP_SHOW_TRACK(0x900), //仅AOS有效
	G_TRACK_RECORD(0x901), //仅AOS有效
	G_TRACK_RECORD_OPTION(0x902), //仅AOS有效
	G_HISTORY_MAX(0x903), //仅AOS有效
	G_FAVORITE_MAX(0x904), //仅AOS有效
	G_FAVORITE_SHOW_OPTION(0x905), //仅AOS有效
	G_TRACK_DURATION(0x906), //仅AOS有效
		
	//************************************
	//导航播报相关参数字段部分
	//************************************

	//地图与导航相关字段
	G_GUIDE_STATUS(0xa00), //仅C++有效
	/**
	 * Guidance, distance and remaining-route settings form one unbroken run from 0xa00 to 0xa13,
	 * even though they sit under separate headings.
	 */
	G_SHOW_ZOOM_VIEW(0xa01), //仅C++有效
	G_MAP_SHOW_PASSROUTE(0xa02), //显示通过路线，仅AOS有效
	//导航提示
	G_GUIDEPOST_OPTION(0xa03), 
	G_PROMPT_OPTION(0xa04), 
	G_SPEAK_GUIDANCE(0xa05), //导航引导信息播报，仅AOS有效
	G_SPEAK_DEVIATE(0xa06), //模拟导航，偏航时是否播报，仅AOS有效

	//************************************
	//导航过程距离相关参数字段部分（单位：米）
	//************************************
	
	G_ZOOM_DIS_HIGHWAY(0xa07),
	G_ZOOM_DIS_FASTWAY(0xa08),
	G_ZOOM_DIS_OTHERWAY(0xa09),
	G_COMBINE_DIS(0xa0a),
	G_DST_CHECK_DIS(0xa0b),
	G_OVERVIEW_OPTION(0xa0c),
	G_DEVIATE_INTELLIGENT_DETOUR(0xa0d),
	
	//************************************
	//剩余路线显示相关参数字段部分
	//************************************
	G_ZOOM_VIEW_MODE(0xa0e), //放大图按车首方向、路径方向
	G_GUIDE_MULTIROUTE_SHINE(0xa0f), //导航过程中比较路线是否播放动画
	G_GUIDE_FOOTPOINT_STYLE(0xa10), //导航过程中，放大图上候补点的样式(1:实色， -1:渐变 0:镂空）
	G_VIEWMANEUVERPOINT_FRAME(0xa11),//将要经过路线关键点的高亮框显示的控制及颜色
	G_GUIDE_SHOWLANES(0xa12), //导航过程是否显示转向指示牌
	G_GUIDE_SHOWMAINROADFRAME(0xa13), //导航过程中是否显示主辅路切换框
	
	//************************************
	//拥堵播报相关参数字段部分
	//************************************
	
	G_DETOUR_TYPE(0xb00), //绕路提示类型：G_DETOUR_TYPE
	
	//************************************
	//路线相关参数字段部分
	//************************************

	G_ROUTE_OPTION(0xb01), //算路选项
	/**
	 * G_DETOUR_TYPE opens the 0xb00 block and the route settings continue it from 0xb01 to 0xb06,
	 * so the two headings share one range.
	 */
	G_ROUTE_FLAG(0xb02), //算路标识，与G_MAP_SHOW_TMC合并，目前仅AOS有效
	G_MULTI_ROUTE_FILTER(0xb03), //备选路线过滤，仅AOS有效
	G_ROUTE_TMC_OPTION(0xb04), //拥堵线路依计算选项显示，仅AOS有效
	G_ROUTE_TMC_RECALCULATE(0xb05), //拥堵播报时是否允许重新规划
	G_ROUTE_SLEEP_TIME(0xb06), //特殊算路请求两次的间隔时间，仅AOS有效
	
	//************************************
	//播报系统相关参数字段部分
	//************************************

	G_SPEAKER_OPTION(0xc00), 

	/**
	 * Codes 0xc00, 0xd00 and 0xe00 each open their own block, so speaker, greeting and sound
	 * settings are told apart by the high byte.
	 */
	G_WARM_PROMPT(0xd00), //旧版小灵童提示音
	G_SALUTATORY(0xd01), //旧版小灵童问候语
	G_WELCOME_IMAGE(0xd02), //旧版小灵童问候图片
	
	G_MUTE(0xe00), 
	G_VOLUME(0xe01), 
	G_CLICK_SOUND(0xe02), 
	G_CONTROL_TTS_VOLUME(0xe03), //TTS播报音量控制
	G_SPEAK_ADMIN(0xe04), //行政区播报调用状态，仅AOS有效
	G_ADMIN_SPEAK_OPTION(0xe05), //行政区播报内容
	
	G_PCD_BROADCAST(0xe06),//增加2G网数据下载提示
	
	
	//************************************
	//安全提示参数字段部分
	//************************************

	G_SAFETY_INFORMATION(0xf00), //仅C++有效
	G_SAFE_DANGERWARNPART1(0xf01), //仅AOS有效，密度篮色空间1 
	G_SAFE_DANGERWARNPART2(0xf02), //仅AOS有效，密度篮色空间2 

	G_SAFE_SPEEDLIMITSPEAK(0xf03), //限速提示选项，仅C++有效
	G_SAFE_CAMERASPEAK(0xf04), //限速监控提示选项，仅C++有效
	G_SAFE_DANGERWARNSPEAK(0xf05), //危险区域提示选项，仅C++有效
	
	//************************************
	//安全提示参数字段部分
	//************************************
	G_SAFE_SPEAK_DIS_CAMERA(0xf09),
	/**
	 * No constant uses codes 0xf06 to 0xf08, so valueOf returns null for them.
	 */
	G_SAFE_SPEAK_DIS_LIMIT(0xf0a),
	G_SAFE_SPEAK_DIS_WARN(0xf0b),
	
	G_SPEAK_ACCURACY_SAFETY(0xf0c),//低于某一信号强度后，提示画面禁用，默认20

	//************************************
	//安全提示参数字段部分
	//************************************
	G_SAFE_HINT_OPTION(0xf0d),
	G_SAFE_SPEEDLIMITSPEAK_OPTION(0xf0e),
	G_SAFE_CAMERASPEAK_OPTION(0xf0f),
	G_SAFE_DANGERWARNSPEAK_OPTION(0xf10),

	
	//************************************
	//其它配置参数字段部分
	//************************************

	G_VEHICLE_MOUNTED(0x1000), 

	/**
	 * Miscellaneous configuration starts at 0x1000 with the vehicle setting and then continues
	 * from 0x1100 upward.
	 */
	G_LOC_SIGNAL_TYPE(0x1100), 
	G_DISABLE_ECOMPASS(0x1101), 
	G_DISABLE_GPS(0x1102),
	G_RECORD_PGL(0x1103),
	G_AROUND_SEARCH_RADIUS(0x1104),
	G_NAVI_MODE(0x1105),
	G_GYRO_TYPE(0x1106),
	G_CAR_IMAGE_INDEX(0x1107),
	G_APP_WINDOW_MODE(0x1108),
	G_GRAPHICS_LIB(0x1109), //仅iOS有效
	G_LOC_FRAME(0x110A), //仅C++有效
	G_FCD_UPLOAD(0x110b), //仅AOS有效，增加FCD数据上传参数，false拒绝上传，true允许上传，默认true
	G_FCD_COLLECTLIMIT(0x110c), //仅AOS有效，增加FCD数据上传的间隔设置
	G_BARLAYOUT_H(0x110d), //仅iOS有效，横屏模式下的工具条显示控制
	G_BARLAYOUT_V(0x110e), //仅iOS有效，竖屏模式下的工具条显示控制
	G_MAP_ANTIALIAS(0x110f), //仅AOS有效，地图抗锯齿方案，默认抗锯齿，只影响速度与质量
	G_SHOW_METRO(0x1110), //仅AOS有效
	G_BUILDING_DEPRESS(0x1111), //仅AOS有效，开启此功能可以在3D模式下显示建筑物下沉效果，默认不下沉
	G_SHOW_ECOMPASS(0x1112), //仅AOS有效，开启此功能可以在地图上显示电子罗盘，默认关闭
	G_SHOW_TMCSTREAMEVENT(0x1113), //仅AOS有效，开启此功能可以在地图上显示实时交通事件。0，非连续扫描，1，连续扫描请求路况数据，2 不连续扫描，但是重新获取tmc的数据
	G_SHOW_TMCEVENT(0x1114), //仅AOS有效，开启此功能可以在地图上显示实时交通事件
	G_POI_SLEEP_TIME(0x1115), //仅AOS有效，POI搜索间隔时间
	G_MAP_ZOOMMODE(0x1116), //仅AOS有效，是否切换到ZOOM模式，用作浏览模式的标示
	G_H_TRAFFICBOARD_VIEW_RECT(0x1117), //仅AOS有效
	G_V_TRAFFICBOARD_VIEW_RECT(0x1118), //仅AOS有效
	G_TFB_PICTURE_DISAPPEARRANGE(0x1119), //仅AOS有效，浏览模式时路口放大图片离开当前位置多远消失，默认为2000
	
	G_TFB_PICTURE_SHOWTIME(0x1120), //仅AOS有效，浏览模式时路口放大图片显示时间间隔，默认为3秒
	G_TFB_SAMPLINGFREQUENCY(0x1121), //仅AOS有效，浏览模式时路口放大图片采样频率，默认为2000米
	
	G_H_MAP_CAR_POSITION_TRAFFICBOARD(0x1122), //图仅AOS有效
	G_V_MAP_CAR_POSITION_TRAFFICBOARD(0x1123), //图仅AOS有效
	G_SHOW_TRAFFICBOARD(0x1124), //线仅AOS有效
	G_ANGLE_VIEW(0x1125), //仅AOS有效 控制视图角度 
	G_SHOW_TFB_ICON(0x1126), //仅AOS有效 显示交通电子看板
	
	//************************************
	//平台和功能支持参数字段部分
	//************************************

	G_FUNCTION_SUPPORT_PCD(0x4000), //仅AOS有效，平台功能支持
	/**
	 * Platform capability flags take their own 0x4000 block, well above the 0x1100 configuration
	 * run.
	 */
	G_FUNCTION_SUPPORT_BUILDING_MARK(0x4001), //仅AOS有效，平台功能支持
	G_FUNCTION_SUPPORT_SEARCH_USER_DB(0x4002), //仅AOS有效，平台功能支持
	G_FUNCTION_SUPPORT_UGC(0x4003), //仅AOS有效，平台功能支持
	G_FUNCTION_SUPPORT_TFB(0x4004), //仅AOS有效，平台功能支持
	G_FUNCTION_SUPPORT_NETMAP(0x4005), //仅AOS有效，平台功能支持
	
	//************************************
	//实验功能参数部分
	//************************************

	G_MAP_AUTOZOOM(0x5003), //仅AOS有效，引擎自动切换地图显示模式（选路、浏览、导航），默认不自动切换
	/**
	 * The experimental block starts at 0x5003; no constant uses 0x5000 to 0x5002, so valueOf
	 * returns null for those codes.
	 */
	G_MAP_NEXTAUTOTIME(0x5004), //仅AOS有效，引擎下次开始自动切换的时间，此值仅在导航模式不为自动切换模式时生效。单位"秒"，默认为20s
	G_MAP_AUTOZOOMMODE(0x5005), //仅AOS有效，引擎目前可用的自动切换模式。权值用法相互叠加，如 2、3、4 可一起设置多种模式。默认值为0，自动切换全部模式
	
	//************************************
	//地图页面切换逻辑建议开关
	//************************************
	G_POI_HTMUSED(0x6001), //地图页面的逻辑开关，默认为0，地图界面切换方式参考下 一个宏，1,地图界面切换方式参考下下个宏
	
	//2.5D地图标识设置
	G_MAP_IS2MODE(0x7001), //地图是否是2D地图 ,1:二维,2:三维
	/**
	 * The 2.5D map settings occupy 0x7001 to 0x7006, the highest codes in the enum.
	 */
	G_MAP_CARMODEL(0x7002), //地图车标 1:车标,2:不显示车标,3:箭头车标 ,4:红色车标
	G_MAP_SHOWMAPVIEW_ACTIVE(0x7003), //导航屏幕是否活动时刷屏
	G_MAP_SHOWTMCONROAD(0x7004), //语音播报时，路线是否显示拥堵
	G_MAP_ASHING_MULTIROUTE(0X7005),//设置bY为透明色
	G_MAP_25DMARK_SIZE(0x7006); //标识线的大小
	
	/**
	 * Each constant's code is stored here once, when the enum class initializes; nothing else in
	 * the enum writes nativeValue.
	 */
	private GParam( int value ) {
		nativeValue = value;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose nativeValue equals
	 * the argument, e.g. 0x402 gives G_MAP_ELEVATION. An unknown code gives null, so callers must
	 * check the result before using it. Each call can walk every constant, and values() returns a
	 * fresh array each time.
	 */
	public static final GParam valueOf( int value ) {
		for (GParam type: values()) {
			if(type.nativeValue == value) return type;
		}
		return null;
	}

	/**
	 * This field is public and not final, so assigning it at runtime changes which constant
	 * valueOf finds for a code.
	 */
	public int nativeValue;
}
