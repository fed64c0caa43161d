/*
 * POI search kinds identified by declaration position; GSEARCH_TYPE_MAX closes the list as the
 * count of kinds.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 
 * POI的搜索类型枚举。
 */
public enum GSearchType
{
	/**按名字搜索*/
	GSEARCH_TYPE_NAME,
	/**按类别搜索*/
	GSEARCH_TYPE_CATEGORY,
	/**按电话搜索*/
	GSEARCH_TYPE_TEL,
	/**周边搜索*/
	GSEARCH_TYPE_AROUND,
	/**按照地址搜索*/
	GSEARCH_TYPE_ADDRESS,
	/**沿路搜索*/
	GSEARCH_TYPE_ROUTEPOI,
	/**按照十字路口搜索*/
	GSEARCH_TYPE_CROSS,
	/**道路名称搜索*/
	GSEARCH_TYPE_ROADNAME,
	/**全文检索*/
	GSEARCH_TYPE_FTS,
	/**搜索类型最大*/
	GSEARCH_TYPE_MAX;
	
	/**
	 * Linear scan by ordinal: 0 gives GSEARCH_TYPE_NAME, 9 gives GSEARCH_TYPE_MAX, negative or
	 * larger inputs give null.
	 */
	public static GSearchType valueOf( int ordinal )
	{
		GSearchType ret = null;
		for ( GSearchType temp:GSearchType.values() )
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
