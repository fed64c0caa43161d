/*
 * Track recording density options, identified by declaration position.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GTrackRecordOption 
{
	GTRACK_RECORD_OPTION_THICKNESS,				   ///<  GPS点密
	GTRACK_RECORD_OPTION_NORMAL,                    ///<  GPS点 正常
	GTRACK_RECORD_OPTION_THINNESS,                  ///<  GPS点稀疏
	;
	
	/**
	 * Indexes values() after a bounds check, so 0–2 map to constants and other inputs return null.
	 */
	public static final GTrackRecordOption valueOf(int value)
	{
		GTrackRecordOption[] data = GTrackRecordOption.values();
		return value>=0 && value < data.length?data[value]:null;
	}
}
