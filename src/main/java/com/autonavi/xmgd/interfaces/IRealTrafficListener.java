package com.autonavi.xmgd.interfaces;

import com.meltadex.mek.wrapperEventContentEx;

/**
 * Callbacks for real-time traffic: the logon answer, each data update, a failed download and a
 * connection timeout.
 */
public interface IRealTrafficListener {
	/**
	 * 登录服务器的应答
	 * @param argLogonResult
	 */
    void onLogonResult(boolean argLogonResult);
    
    /**
     * 实时路况更新
     * @param argEvent
     */
    void onRealTrafficUpdated(wrapperEventContentEx argEvent);
    
    /**
     * 下载实时路况数据失败
     */
    void onRealTrafficUpdatedFail();
    
	/**
	 * 连接超时
	 * @param argTimeout
	 */
    void onTimeOut(int argTimeout);
}
