/*
 * Receives TMC login, update, on/off and missing-city-data notices that TmcManager sends to every
 * registered listener.
 */
package com.autonavi.xmgd.manager;

public interface TmcListener {
	void onLoginFailed();
	
	/**
	 * 交通是否被打开或关闭
	 * @param isOpened
	 */
	void onStateChanged(boolean isOpened);
	
	void onLoginNetError(int netCode);
	
	void onUpdateSuccess();
	
	void onUpdateNetError(int netCode);
	
	void onUpdateFailed();
	
	void onCityNoData(int cityCode);
}
