/*
 * Two full-view options whose int values are their declaration positions: valueOf(0) gives BELOW,
 * 1 gives NORTH, and anything else gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 全览选项
 * 
 *
 */
public enum GOverViewOption {
	G_OVERVIEW_OPTION_BELOW,		//从下方上去
	G_OVERVIEW_OPTION_NORTH;		//从北方出
	public static GOverViewOption valueOf( int value ) {
		for(GOverViewOption e : values()){
			if(e.ordinal() == value) return e;
		}
		return null;	
	}
}
