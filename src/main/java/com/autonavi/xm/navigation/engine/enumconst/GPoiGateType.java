/*
 * Gate types keyed by declaration position: 0 is exit, 1 is entrance and 2 is both; valueOf
 * returns null for any other value.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GPoiGateType //入口状态
{
	POI_GATE_TYPE_EXIT, //出口
	POI_GATE_TYPE_ENTRANCE, //入口
	POI_GATE_TYPE_EXIT_ENTRANCE, //出口入口
	;
	
   public static final GPoiGateType valueOf( int value ) {
		for(GPoiGateType e : values()){
			if(e.ordinal() == value) return e;
		}
		return null;	
	}
}
