package com.autonavi.xmgd.logic;

/**
 * 启动逻辑
 */
public interface IStartLogic extends ILogic {

	/**
	 * Registered callbacks receive the int status codes of IStartLogic$ICallback through
	 * onCallback.
	 */
	public void registerCallback(IStartLogic$ICallback callback);
	
	public void unRegisterCallback(IStartLogic$ICallback callback);
	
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
}
