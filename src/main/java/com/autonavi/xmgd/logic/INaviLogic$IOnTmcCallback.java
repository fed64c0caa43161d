package com.autonavi.xmgd.logic;

/**
 * Login and update each report a plain failure and a network error separately. Only the network
 * errors carry a state code.
 */
public interface INaviLogic$IOnTmcCallback{

	/**
	 * 城市没有实况数据
	 * @param adcode
	 */
	public void onTMCCityNoData(int adcode);

	/**
	 * 登陆沟通失败
	 */
	public void onTMCLoginFailed();
	
	/**
	 * 登陆网络错误
	 * @param state 网络错误
	 */
	public void onTMCLoginNetError(int state);

	/**
	 * 更新失败
	 */
	public void onTMCUpdateFailed();

	/**
	 * 更新实况的网络错误
	 * @param state 网络错误状态
	 */
	public void onTMCUpdateNetError(int state);

	/**
	 * 成功实况更新
	 */
	public void onTMCUpdateSuccess();

	/**
	 * 开启实况状态发生改变
	 * @param bOpen 实况状态是否开启
	 */
	public void onTMCStatusChanged(boolean bOpen);
}
