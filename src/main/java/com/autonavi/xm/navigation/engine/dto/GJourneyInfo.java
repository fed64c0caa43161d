/*
 * Pairs a journey's display name with the full name of its file, both stored as given.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 行程信息结构体
 */
public class GJourneyInfo {
	public String	szJourneyName;		/**< 行程名称 */
	public String	szFullFileName;		/**< 行程文件全名 */
	
	public GJourneyInfo(String szJourneyName, String szFullFileName){
		this.szJourneyName  = szJourneyName;
		this.szFullFileName = szFullFileName;
	}
}
