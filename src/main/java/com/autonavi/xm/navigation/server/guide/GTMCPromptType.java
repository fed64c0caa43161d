/*
 * Lists three voice prompt levels and maps native ints to them by ordinal, returning null for any
 * value outside 0 to 2.
 */
package com.autonavi.xm.navigation.server.guide;

/**
 * TMC 语音内容
 */
public enum GTMCPromptType {
	/** 完整播放:wav + tts*/
	GTMC_PROMPTTYPE_ALL,
	/** 播放wav，不播放tts*/
	GTMC_PROMPTTYPE_WAV,
	/** 不播放*/
	GTMC_PROMPTTYPE_NONE;
	
	public static final GTMCPromptType valueOf(int val) {
		GTMCPromptType[] vals = values();
		return (val < 0 || val >= vals.length)? null : vals[val];
	}
}
