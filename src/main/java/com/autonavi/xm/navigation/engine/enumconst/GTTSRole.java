package com.autonavi.xm.navigation.engine.enumconst;

public enum GTTSRole 
{
	/** 默认男生 */
	GTTS_ROLE_DEFAULT_MAN,
	
	/** 默认女声 */
	GTTS_ROLE_DEFAULT_WOMAN,
	
	/** 粤语男 */
	GTTS_ROLE_CANTONESE_MAN,
	
	/** 粤语女 */
	GTTS_ROLE_CANTONESE_WOMAN,
	
	/** 东北男 */
	GTTS_ROLE_DONGBEI_MAN,
	
	/** 东北女 */
	GTTS_ROLE_DONGBEI_WOMAN,
	
	/** 四川男 */
	GTTS_ROLE_SICHUAN_MAN,
	
	/** 四川女 */
	GTTS_ROLE_SICHUAN_WOMAN,
	
	/** 台湾腔，男声 */
	GTTS_ROLE_TAIWAN_MAN,
	
	/** 台湾腔，女声 */
	GTTS_ROLE_TAIWAN_WOMAN,
	
	/**湖南话，男生 */
	GTTS_ROLE_HUNAN_MAN,
	
	/** 河南话——男生 */
	GTTS_ROLE_HENAN_MAN,
	
	/** 英语  男声 **/
	GTTS_ROLE_ENGLISH_MAN,

	/** 英语  女声**/
	GTTS_ROLE_ENGLISH_WOMAN,
	
	/** 儿童 */
	GTTS_ROLE_CHILD,
	;
	
	/**
	 * Ordinal lookup over 15 roles, 0 to 14. Reordering or inserting roles changes which number
	 * selects which voice. Other input returns null.
	 */
	public static  GTTSRole valueOf( int ordinal )
	{
		GTTSRole ret = null;
		for ( GTTSRole temp:values() )
		{
			if ( temp.ordinal()==ordinal )
			{
				ret = temp;
				break;
			}
		}
		return ret;
	}
}
