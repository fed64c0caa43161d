/*
 * TTS callback timing flags, each a one-bit native mask.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GTTSCallbackType 
{
	/** 播放之前的回调 */
	GTTS_CALLBACK_BEFORE_PLAY(1<<0),
	
	/** 播放之后的回调 */
	GTTS_CALLBACK_AFTER_PLAY(1<<1),
	;
	
	private GTTSCallbackType( int val )
	{
		this.nativeValue = val;
	}
	
	public int nativeValue;
	
	/**
	 * Compares nativeValue, not ordinal: valueOf(2) returns GTTS_CALLBACK_AFTER_PLAY, while the
	 * combined mask 3 returns null.
	 */
	public static GTTSCallbackType valueOf( int ordinal )
	{
		GTTSCallbackType ret = null;
		for ( GTTSCallbackType temp : values() )
		{
			if ( temp.nativeValue==ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
