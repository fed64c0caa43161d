/*
 * Region codes carry explicit nativeValue ints, and valueOf needs an exact match. For example,
 * 0x9C gives eREGION_CODE_CHN, while an unlisted code returns null rather than eREGION_CODE_NULL.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 区域代码
 * 
 * 
 */
public enum GRegionCode {
	eREGION_CODE_NULL(0),	//未知
	eREGION_CODE_CHN(0x9C), //中国大陆
	eREGION_CODE_MAC(0x1BE),  //澳门
	eREGION_CODE_HKG(0x158),  //香港
	eREGION_CODE_TWN(0x9E),  //台湾
	eREGION_CODE_MAX(1000),
	   ;

	public int nativeValue;

	private GRegionCode(int value) {
		nativeValue = value;
	}
	
	public static GRegionCode valueOf(int value) {
		for(GRegionCode e : GRegionCode.values()){
			if(e.nativeValue == value) return e;
		}
		return null;	
	}
}
