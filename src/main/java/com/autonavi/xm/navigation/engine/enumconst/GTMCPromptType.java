/*
 * TMC prompt types whose engine code is their declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * TMC播报类型
 *
 */
public enum GTMCPromptType {
	/** tmc语音播报可高亮。 */
	GTMC_PROMPTTYPE_ALL,
	
	/** tmc语音播报可高亮和文字提示信息。 */
	GTMC_PROMPTTYPE_WAV,			
	
	/** tmc语音播报不可高亮和非文字提示信息。 */
	GTMC_PROMPTTYPE_NONE,
	;
	
	/**
	 * Indexes values() directly, so constant order fixes the mapping; inputs outside 0–2 return
	 * null.
	 */
	public static final GTMCPromptType valueOf(int value)
	{
		GTMCPromptType[] data = GTMCPromptType.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
