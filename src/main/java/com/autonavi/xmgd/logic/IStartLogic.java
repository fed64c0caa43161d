package com.autonavi.xmgd.logic;

/**
 * 启动逻辑
 */
public interface IStartLogic extends ILogic {

	/**
	 * Registered callbacks receive the int status codes of IStartLogic.ICallback through
	 * onCallback.
	 */
	public void registerCallback(IStartLogic.ICallback callback);
	
	public void unRegisterCallback(IStartLogic.ICallback callback);
	
	public void startupEngine();
	
	public void doSelectPath(String path);
	
	public void checkInitConfigs();
	
	public void initConfigs();
	/**
	 * 软件升级后，各种初始化
	 */
	public void initAfterSoftUpdate();
	
	/**
	 * 获取引擎初始化状态
	 */
	public int getInitStatus();
	
	/**
	 * 获取强制更新状态
	 */
	public int getEmforceStatus();

/**
 * Status codes are plain ints rather than an enum. Codes 0 to 18 cover startup and registration,
 * the 100s cover version checks, and the 200s cover required updates.
 */
public interface ICallback extends ILogic.ILogicCallback {

	/**
	 * 0 is the unknown state, kept apart from STATUS_OK at 1.
	 */
	public static final int STATUS_UNKNOWN 					= 0;
	
	public static final int STATUS_OK 						= 1;
	
	public static final int STATUS_REGISTER_SUCCESS			= 2;
		
	public static final int STATUS_REGISTER_FAIL 			= 3;
	
	public static final int STATUS_REGISTER_ING				= 4;
	
	public static final int STATUS_REGISTER_ERROR 			= 5;
	
	public static final int STATUS_NO_SDCARD				= 6;
	
	public static final int STATUS_MODEL_DISMATCH			= 7;
	/**
	 * 初始化引擎失败
	 */
	public static final int STATUS_INIT_ENGINE_FAIL			= 8;
	/**
	 * 初始化引擎 成功
	 */
	public static final int STATUS_INIT_ENGINE_SUCCESS		= 9;
	
	/**
	 * 注册网络错误
	 */
	public static final int STATUS_REGISTER_NETWORK_ERROR	= 10;
	
	public static final int STATUS_TTS_ERROR				= 11;
	public static final int STATUS_PUGIN_ERROR				= 12;
	public static final int STATUS_YAHO_ERROR				= 13;
	public static final int STATUS_APP_ERROR				= 14;

	public static final int STATUS_INIT_CONFIGS_SUCCESS		= 15;
	
	/**
	 * Initialization failed because no data was found.
	 */
	public static final int STATUS_INIT_ENGINE_FAIL_NODATA	= 16;
	
	public static final int STATUS_CRASH_REPORT_ERROR 		= 18;
	/**
	 * 初始化数据失败,提示用户选择存放目录
	 */
	public static final int STATUS_INIT_NEED_SELECTDIR 		= 17;
	/**
	 * 测试版
	 */
	public static final int STATUS_IS_TEST_VERSION = 101;
	/**
	 * 过期版
	 */
	public static final int STATUS_IS_TIMEOUT_VERSION = 102;
	
	/**
	 * The three update codes separate application, map data, or both.
	 */
	public static final int STATUS_NEED_UPDATE_APK 			= 201;
	public static final int STATUS_NEED_UPDATE_MAPDATE 		= 202;
	public static final int STATUS_NEED_UPDATE_ALL 			= 203;
	
	/**
	 * @param status {@link IStartLogic.ICallback#STATUS_UNKNOWN} STATUS_OK...
	 */
	void onCallback(int status);
	/**
	 * 异常通知
	 * @param e
	 */
	void onException(Exception e);
}
}
