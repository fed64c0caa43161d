/*
 * The value fields of these route flags, 0x00 and 0x01, equal their positions, so valueOf indexes
 * values() directly; e.g. 1 gives GROUTE_FLAG_TMC and 2 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

//算路标识
public enum GRouteFlag {
	GROUTE_FLAG_DEFAULT(0x00),	//默认
	GROUTE_FLAG_TMC(0x01);		//拥堵路线
	
	public final int value;
	
	private GRouteFlag( int value ) {
		this.value = value;
	}
	
    public static final GRouteFlag valueOf( int value ) {
		
   	 GRouteFlag[] routeFlagArry = GRouteFlag.values();
		 
		 if(value<0 || value>= routeFlagArry.length) return null;
		 
		 return routeFlagArry[value];
		
	}
}
