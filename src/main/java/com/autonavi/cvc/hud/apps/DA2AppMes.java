/*
 * Holds the broadcast action names, extra keys and integer codes that are exchanged as messages,
 * with no behaviour of its own.
 */
package com.autonavi.cvc.hud.apps;

/**
 * 广播内容定义
 *
 */
public class DA2AppMes {
	
	public static final String MESSAGE_CODE = "code";
	public static final String MESSAGE_CONTENT = "message";
	
	//======== DA升级类广播
	public static final String BROADCAST_DA_UPGRADE = "com.autonavi.cvc.da.upgrade";
	public static final String BROADCAST_DA_LIB_UPGRADE = "com.autonavi.cvc.da.lib.upgrade";
	public static final String DA_UPGRADE_LEVELS = "upgrade_levels";
	public static final String DA_LIB_UPGRADE_LEVELS = "lib_levels";
	public static final String DA_LIB_URL = "url";
	/**
	 * DA_LIB_URL and DA_URL share the value url, so either constant reads the same extra.
	 */
	public static final String DA_URL = "url";

	//======== 发广播定义的CODE
	public static final String BROADCAST_DA_MESSAGE = "com.autonavi.cvc.da.code";
	
	/**
	 * The event codes in this class cover 1020 through 1029, and each number is used exactly once.
	 */
	public static final int CODE_CAR_START = 1022;
	public static final int CODE_CAR_STOP = 1024;
	public static final int CODE_CONNECTED = 1020;
	public static final int CODE_DISCONNECT = 1021;
	public static final int CODE_QUIT = 1023;
	
	//========= 升级等级
	public static final int VERSIONS_UPGRADE_LEVELS_LOW = 1;
	/**
	 * Together with LOW, the levels rise 1, 2, 3 from low to high, so comparing the ints orders
	 * them.
	 */
	public static final int VERSIONS_UPGRADE_LEVELS_MID = 2;
	public static final int VERSIONS_UPGRADE_LEVELS_HIGH = 3;
	
	public static final int CODE_MUSIC_PREV = 1025; // 上一首
	public static final int CODE_MUSIC_NEXT = 1026; // 下一首
	public static final int CODE_VOICE_START = 1027; // 语音开始
	public static final int CODE_VOICE_CANCEL = 1028; // 语音取消
	public static final int CODE_VOICE_END = 1029; // 语音结束
}
