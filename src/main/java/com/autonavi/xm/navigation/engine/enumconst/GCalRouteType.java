/*
 * Eight route calculation kinds identified only by declaration order, so inserting or reordering
 * constants changes the number each maps to; valueOf(int) returns null outside 0 to 7.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GCalRouteType {
	GROU_CAL_SINGLE,	// 单线路
	GROU_CAL_MULTI,		// 多线路
	GROU_CAL_RECAL,		// 重算
	GROU_CAL_SINGLE_ROUTE,		//单线直接画线
	GROU_CAL_SINGLE_NET,		//单线网络画线
	GROU_CAL_MULTI_NET,			//多线网络画线
	GROU_CAL_TMCRECAL,		       //TMC请求重算
	GROU_CAL_CHANGECARROAD,		   //平行路切换主辅路或解析重算
	
	;
	
	public static GCalRouteType valueOf(int nOrdinal) {
		for (GCalRouteType e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
