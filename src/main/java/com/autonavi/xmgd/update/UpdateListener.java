/*
 * Callbacks SoftUpdateManager sends to UI listeners outside data mode with a check's result, error
 * or timeout.
 */
package com.autonavi.xmgd.update;

/**
 * 软件更新的状态监听器
 */
public interface UpdateListener {

	/**
	 * 访问更新网络得到数据后的回调
	 * @param info 更新信息
	 */
	public void onUpdateInfo(UpdateInfo info, int id, int type);

	/**
	 * 更新网络访问出错的回调
	 */
	public void onUpdateFailed(String message, int id, int type);

	/**
	 * Called when the check times out; message is the request URL.
	 */
	public void onUpdateTimeout(String message, int id, int type);

}
