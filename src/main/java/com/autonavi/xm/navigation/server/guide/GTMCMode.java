package com.autonavi.xm.navigation.server.guide;

/**
 * TMC音播报模式
 */
public enum GTMCMode {
	/** TMC语音模式 GD*/
	GTMC_MODE_GD,
	/** TMC语音模式 瑞图信息TMC播报*/
	GTMC_MODE_RTIC,
	/** TMC语音模式 TPEG播报*/
	GTMC_MODE_TPEG;
	
	/**
	 * Maps by declaration position 0..2. Any other value returns null.
	 */
	public static final GTMCMode valueOf(int val) {
		GTMCMode[] vals = values();
		return (val < 0 || val >= vals.length)? null : vals[val];
	}
}
