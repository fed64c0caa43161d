/*
 * Carries the text of a tourist-spot introduction as ten strings: description, website, food,
 * climate, best travel time, phone, address, ticket price, opening hours and transport. The only
 * constructor takes all ten in field declaration order and stores each as passed, so callers
 * supply them all at once.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 导游信息，景点介绍约定的最大字数(不详)
 */
public class GTIntroduction {
	/* Introduction */
	public String szIntroduction;
	/* 网址 */
	public String szWebSite;
	/* 可尝试的美食 */
	public String szFood;
	/* 气候指南 */
	public String szClimate;
	/* 最佳旅游时间 */
	public String szBestTravelTime;
	/* 电话号码 */
	public String szTel;
	/* 地址 */
	public String szAddress;
	/* 门票信息 */
	public String szPrice;
	/* 开放时间 */
	public String szOpenTime;
	/* 交通指南 */
	public String szTrafficInfo;

	public GTIntroduction(String szIntroduction, String szWebSite, String szFood, String szClimate,
			String szBestTravelTime, String szTel, String szAddress, String szPrice, 
			String szOpenTime, String szTrafficInfo) {
		this.szIntroduction = szIntroduction;
		this.szWebSite = szWebSite;
		this.szFood = szFood;
		this.szClimate = szClimate;
		this.szBestTravelTime = szBestTravelTime;
		this.szTel = szTel;
		this.szAddress = szAddress;
		this.szPrice = szPrice;
		this.szOpenTime = szOpenTime;
		this.szTrafficInfo = szTrafficInfo;
	}
}
