package com.plugin.installapk.highwaymode;

/**
 * 实现高速模式的Action值
 */
public class HighWayModeAction {
	/** 插件名 */
	public static final String PLUGIN_HIGHWAY_FEATURE = "com.plugin.installapk.highwaymode";

	/** 开启高速模式 */
	public static final String PLUGIN_ACTION_HIGHWAY_START = "com.autonavi.xmgd.plugin.action.highwaymode.start";

	/** 结束高速模式 */
	public static final String PLUGIN_ACTION_HIGHWAY_FINISH = "com.autonavi.xmgd.plugin.action.highwaymode.finish";

	/** 高速模式状态 */
	public static final String PLUGIN_ACTION_HIGHWAY_STATUS = "com.autonavi.xmgd.plugin.action.highwaymode.status";

	/** 更新高速模式信息 */
	public static final String PLUGIN_ACTION_HIGHWAY_UPDATE_VIEW = "com.autonavi.xmgd.plugin.action.highwaymode.updateview";

	/** 配置变化 */
	public static final String PLUGIN_ACTION_CONFIGCHANGE = "com.plugin.action.chonfig_change";
}
