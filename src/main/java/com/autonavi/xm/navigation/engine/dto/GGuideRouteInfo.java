/*
 * Carries route planning options, set field by field or all at once by the full constructor.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;

/**
 * 指定路线规划结构体
 */
public class GGuideRouteInfo {
    /**
     * Length is the ordinal of GJOURNEY_MAX; the full constructor swaps in the caller's array
     * without checking its length.
     */
    public int[]	nRule = new int[GJourneyPointType.GJOURNEY_MAX.ordinal()];	/**< 路线规划规则 */
    public boolean	bHasAvoidRoad;		/**< 是否躲避道路 */
    public boolean	bUseTMC;			/**< 路线规划是否使用TMC信息 */
    public GDateTime stTime;			/**< 导航开始时间 */
    
    public GGuideRouteInfo(){}
    
    public GGuideRouteInfo(int[] nRule, boolean bHasAvoidRoad, boolean bUseTMC, GDateTime stTime){
    	this.nRule			= nRule;
    	this.bHasAvoidRoad	= bHasAvoidRoad;
    	this.bUseTMC		= bUseTMC;
    	this.stTime			= stTime;
    }
}
