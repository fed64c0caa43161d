/*
 * Describes one category entry with an app-defined index, a category ID, a visibility flag and a
 * display name; the no-argument constructor leaves the name null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPriorityCategory {
	// 索引号，由应用自身定义
    public int nIndex;
    //分类ID
    public int lCategoryID;
    //是否显示
    public boolean bShow;
    //分类名称
    public String szName;
    
    
	public GPriorityCategory(int nIndex,int lCategoryID,boolean bShow,String szName)
	{
		this.nIndex = nIndex;
		this.lCategoryID = lCategoryID;
		this.bShow = bShow;
		this.szName = szName;
	}
	
	public GPriorityCategory()
	{
		
	}
}
