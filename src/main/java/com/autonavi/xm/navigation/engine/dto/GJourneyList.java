/*
 * Lists journeys as a count plus a GJourneyInfo array, stored without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 行程列表结构体
 */
public class GJourneyList {
	public int nNumberOfJourney;	/**< 行程总个数 */
	public GJourneyInfo[] pJourneInfo;	/**< 行程信息数组 */
	
	public GJourneyList(int nNumberOfJourney, GJourneyInfo[] pJourneInfo){
		this.nNumberOfJourney   = nNumberOfJourney;
		this.pJourneInfo        = pJourneInfo;
	}
}
