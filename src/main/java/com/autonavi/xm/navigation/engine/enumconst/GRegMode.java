package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 授权模式
 * 
 * 
 */
public enum GRegMode {
	
	/**
	 * The ordinal is the mode number, so inserting or reordering constants renumbers every mode
	 * after that point.
	 */
	GREG_MODE_TOB,		// To B,此类用户授权码每日一次
	GREG_MODE_TOC,		// To C,此类用户授权码用户存储永久保存
	GREG_MODE_TOCAR,      // 车载OEM Other版用
	GREG_MODE_CONTI_DPCA,      // like SSD
	GREG_MODE_CONTI_CAPSA,      // like SSD
	GREG_MODE_HONDA_CRV,
	;
	
    /**
     * Accepts 0 to 5; anything else returns null.
     */
    public static final GRegMode valueOf(int value)
    {
    	 GRegMode[] regArray = GRegMode.values();
		 
		 if(value>=0 && value<regArray.length) return regArray[value];
		 return null;	
    }
}
