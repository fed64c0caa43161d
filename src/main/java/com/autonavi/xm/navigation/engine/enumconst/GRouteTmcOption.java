/*
 * TMC route display options, each a single bit, with ALL equal to 0x01|0x02|0x04|0x08 = 0x0f.
 * valueOf matches nativeValue exactly, so a combined mask such as 0x03 finds no constant and
 * returns null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GRouteTmcOption {
	GROUTE_TMC_OPTION_NONE(0x00),		//不显示拥堵路线
	GROUTE_TMC_OPTION_RECOMMAND(0x01),	//只显示推荐高速算路下的拥堵路线
	GROUTE_TMC_OPTION_HIGHWAY(0x02),	//只显示不走高速算路下的拥堵路线
	GROUTE_TMC_OPTION_ECONOMY(0x04),	//只显示高速优先算路下的拥堵路线
	GROUTE_TMC_OPTION_SHORTEST(0x08),	//只显示避开收费算路下的拥堵路线
	GROUTE_TMC_OPTION_ALL(0x0f);		//显示所有拥堵路线
	public int nativeValue;

	private GRouteTmcOption(int value) {
		nativeValue = value;
	}
	
	public static GRouteTmcOption valueOf(int value) {
		for(GRouteTmcOption e : GRouteTmcOption.values()){
			if(e.nativeValue == value) return e;
		}
		return null;	
	}
}
