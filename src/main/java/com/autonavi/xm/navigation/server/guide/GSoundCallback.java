package com.autonavi.xm.navigation.server.guide;

/**
 * 后台播音回调函数
 */
public interface GSoundCallback {
	/**
	 * @param szTtsStr
	 *            TTS字符串内容
	 * @param nLen
	 *            TTS字符串长度
	 */
	void pSoundFun(String szTtsStr, int nLen);
}
