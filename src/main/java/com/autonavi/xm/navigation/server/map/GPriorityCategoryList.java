/*
 * Holds the POI category priority list and its length. The constructor stores both as given, so
 * the count need not match the array.
 */
package com.autonavi.xm.navigation.server.map;

public class GPriorityCategoryList {
	public int nNumberOfItem;			///< 优先级列表长度
	public GPriorityCategory[] pPriorityCategory;	///< 优先级列表
	
	public GPriorityCategoryList() {
		
	}
	
	public GPriorityCategoryList(int intNumberOfItem, GPriorityCategory[] pPriorityCategory) {
		super();
		this.nNumberOfItem = intNumberOfItem;
		this.pPriorityCategory = pPriorityCategory;
	}
	
}
