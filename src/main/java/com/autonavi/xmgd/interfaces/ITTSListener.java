package com.autonavi.xmgd.interfaces;

/**
 * Callbacks from the TTS manager. Errors arrive as message strings, not as exception objects.
 */
public interface ITTSListener {
	/**
	 * 当TTS管理器初始化完毕时调用
	 */
	void onReady ();
	
	/**
	 * 当报错发生时调用
	 * @param argException
	 */
    void onPlayError (String argException);
    
    /**
     * 当一段语音播放完毕后调用
     */
    void onCompleted();
    
    /**
     * 当句子解析报错时调用
     * @param argException
     */
    void onParseError(String argException);
}
