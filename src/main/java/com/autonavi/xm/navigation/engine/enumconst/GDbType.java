package com.autonavi.xm.navigation.engine.enumconst;

public enum GDbType {
	/**
	 * map.db
	 */
	eDB_TYPE_MAP,
	
	/**
	 * poi.db
	 */
	eDB_TYPE_POI,
	
	/**
	 * userpoi.db
	 */
	eDB_TYPE_USERPOI,
	
	/**
	 * diff.db{number}
	 */
	eDB_TYPE_DIFFPOI,
	
	/**
	 * 地址簿 userdata.db(作为 GDB 文件操作)
	 */
	eDB_TYPE_ADDRBOOK,
	
	/**
	 * 行车轨迹 userdata.db(作为 GDB 文件操作)
	 */
	eDB_TYPE_TRACK,
	
	/**
	 * 所有的数据库文件
	 */
	eDB_TYPE_ALL,
	
	;
	
	/**
	 * Matches by declaration order, so eDB_TYPE_ALL is 6. Inserting a constant before it shifts
	 * its number; unknown numbers return null.
	 */
	public static GDbType valueOf(int nOrdinal) {
		for (GDbType e : GDbType.values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
