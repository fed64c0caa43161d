/*
 * Gathers the shared constants of highway mode: string keys that name each highway-mode data item
 * (status, next segment, exit, up to two service areas, the next-turn icon, and the zoom view with
 * its status, bitmap and pixel size), and int codes for zoom view phases, configuration changes,
 * screen orientation, display language and service-area facility types. HighWayModeLogic produces
 * the CONFIG_ORIENT_* and CONFIG_LOCALE_* codes and maps each HighwayServiceType code to an icon.
 * The -1 those methods return for unknown input falls outside every code set here.
 */
package com.plugin.installapk.highwaymode;

/**
 * Holds only static final values set from literals, so every key and code is a compile-time
 * constant that the compiler copies into calling classes, and changing one means rebuilding its
 * users.
 */
public class HighWayModeInfo {
	/**
	 * 高速模式状态
	 */
	public static final String HIGHWAY_MODE_STATUS = "highway_mode_status";
	
	/**
	 * 高速下一分段
	 */
	public static final String HIGHWAY_MODE_NEXT_NAME = "highway_mode_next_name";
	
	/**
	 * 高速下一分段距离
	 */
	public static final String HIGHWAY_MODE_NEXT_DIS = "highway_mode_next_dis";
	
	/**
	 * 高速出口名称
	 */
	public static final String HIGHWAY_MODE_EXIT_NAME = "highway_mode_exit_name";
	
	/**
	 * 高?出口距?
	 */
	public static final String HIGHWAY_MODE_EXIT_DIS = "highway_mode_exit_dis";
	
	/**
	 * 高速出口时间
	 */
	public static final String HIGHWAY_MODE_EXIT_TIME = "highway_mode_exit_time";
	
	/**
	 * 高速服?区 or ?油站 数量
	 */
	public static final String HIGHWAY_MODE_SERVICE_NUM = "highway_mode_service_num";
	
	/**
	 * 高速服?区 or ?油站 类型1
	 */
	public static final String HIGHWAY_MODE_SERVICE1_TYPES = "highway_mode_service1_types";
	
	/**
	 * 高速服?区 or ?油站 名称1
	 */
	public static final String HIGHWAY_MODE_SERVICE1_NAME = "highway_mode_service1_name";
	
	/**
	 * 高速服?区 or ?油站 距?1
	 */
	public static final String HIGHWAY_MODE_SERVICE1_DIS = "highway_mode_service1_dis";
	
	/**
	 * 高速服?区 or ?油站 类型2
	 */
	public static final String HIGHWAY_MODE_SERVICE2_TYPES = "highway_mode_service2_types";
	
	/**
	 * 高速服?区 or ?油站 名称2
	 */
	public static final String HIGHWAY_MODE_SERVICE2_NAME = "highway_mode_service2_name";
	
	/**
	 * 高速服?区 or ?油站 距?2
	 */
	public static final String HIGHWAY_MODE_SERVICE2_DIS = "highway_mode_service2_dis";
	
	/**
	 * 高速模式下一转向地图图标id
	 */
	public static final String HIGHWAY_MODE_NEXT_TURN_ID = "highway_mode_next_trun_id";
	
	/**
	 * 高速模式张子信息
	 */
	public static final String HIGHWAY_MODE_ZOOMVIEW = "highway_zoomview";
	
	/**
	 * 高速模式张状?
	 */
	public static final String HIGHWAY_MODE_ZOOMVIEW_STATU = "highway_zoomview_statu";
	
	/**
	 * 高速模式张图Bitmap
	 */
	public static final String HIGHWAY_MODE_ZOOMVIEW_OBJECT = "highway_zoomview_object";
	
	/**
	 * 高速模式?口距底部像素
	 */
	public static final String HIGHWAY_MODE_ZOOMVIEW_HEIGHT = "highway_zoomview_height";
	
	/**
	 * 高速模式?口像素宽度
	 */
	public static final String HIGHWAY_MODE_ZOOMVIEW_WIDTH = "highway_zoomview_width";
	
	/**
	 * 张状?：开始显示
	 */
	public static final int ZOOMVIEW_STATUS_START = 0;
	
	/**
	 * 张状?：显示中
	 */
	public static final int ZOOMVIEW_STATUS_RUNNING = 1;
	
	/**
	 * 张状?：结束显示
	 */
	public static final int ZOOMVIEW_STATUS_END = 2;
	
	public static final String CONFIG_NAME = "plugin_config_name";
	public static final String CONFIG_OLD_VALUE = "plugin_config_old_value";
	public static final String CONFIG_NEW_VALUE = "plugin_config_new_value";
	
	/**
	 * The CONFIG_NAME_*, CONFIG_ORIENT_* and CONFIG_LOCALE_* sets all reuse 0 and 1, and the
	 * locale set also uses 2, so an int from one set can only be read correctly if you know which
	 * set it came from.
	 */
	public static final int CONFIG_NAME_ORIENT = 0;
	public static final int CONFIG_NAME_LOCALE = 1;
	
	/**
	 * These are this class's own codes, not Android's values: getConfigLandOrPort turns
	 * Configuration.ORIENTATION_LANDSCAPE (2) into 0 and ORIENTATION_PORTRAIT (1) into 1, so the
	 * two numberings must not be mixed.
	 */
	public static final int CONFIG_ORIENT_LAND = 0;
	public static final int CONFIG_ORIENT_PORT = 1;
	
	/**
	 * getLocaleType returns ENGLISH (0) for every locale it does not match as traditional or
	 * simplified Chinese, so 0 also covers French, Japanese and a plain "zh" locale.
	 */
	public static final int CONFIG_LOCALE_ENGLISH = 0;
	public static final int CONFIG_LOCALE_SIMPLIFIED_CHINESE = 1;
	public static final int CONFIG_LOCALE_TRADITIONAL_CHINESE = 2;

	/**
	 * 高速服?区，加油站 type
	 */
	public static class HighwayServiceType{
		/**
		 * 服?区类型:自?提款?
		 */
		public static final int HST_FLAG_AUTOMAT = 0;
		/**
		 * 服?区类型:床位
		 */
		public static final int HST_FLAG_BED = 1;
		/**
		 * 服?区类型:?啡
		 */
		public static final int HST_FLAG_COFFEE = 2;
		/**
		 * 服?区类型:?食
		 */
		public static final int HST_FLAG_DINING = 3;
		/**
		 * 服?区类型:?局
		 */
		public static final int HST_FLAG_DRUGSTORE = 4;
		/**
		 * 服?区类型:停?
		 */
		public static final int HST_FLAG_PARKING = 5;
		/**
		 * 加油站类型:天然气
		 */
		public static final int HST_FLAG_NATURALGAS = 6;
		/**
		 * 服?区类型:公共?用
		 */
		public static final int HST_FLAG_PHONEBOOTH = 7;
		/**
		 * 服?区类型:休息室
		 */
		public static final int HST_FLAG_PHYSICAL = 8;
		/**
		 * 服?区类型:汽修
		 */
		public static final int HST_FLAG_REPAIR = 9;
		/**
		 * 服?区类型:住宿
		 */
		public static final int HST_FLAG_RESTING = 10;
		/**
		 * 服务区类型:ATM
		 */
		public static final int HST_FLAG_ATM = 11;
		/**
		 * 服?区类型:商店
		 */
		public static final int HST_FLAG_SHOP = 12;
		/**
		 * 服?区类型:淋浴
		 */
		public static final int HST_FLAG_SHOWER = 13;
		/**
		 * 服?区类型:地方特色
		 */
		public static final int HST_FLAG_SPECIALITY = 14;
		/**
		 * 服?区类型:公共厕所
		 */
		public static final int HST_FLAG_WC = 15;
	}
}
