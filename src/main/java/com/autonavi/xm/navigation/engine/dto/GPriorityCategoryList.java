/*
 * Wraps an array of priority categories with a separate item count, stored without checking that
 * the two agree.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPriorityCategoryList {
	public int nNumberOfItem;
	public GPriorityCategory[] pPriorityCategory;
	
	public GPriorityCategoryList(int nNumberOfItem,GPriorityCategory[] pPriorityCategory)
	{
		this.nNumberOfItem = nNumberOfItem;
		this.pPriorityCategory = pPriorityCategory;
	}
	
	public GPriorityCategoryList()
	{
		
	}
}
