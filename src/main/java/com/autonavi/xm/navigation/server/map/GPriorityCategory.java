/*
 * Sets the display priority of one POI category: a priority index, the category id, whether it is
 * shown, and its label. The no-argument constructor leaves zero, false and null.
 */
package com.autonavi.xm.navigation.server.map;

public class GPriorityCategory {
	public int nIndex;                  ///< 优先级（从0-1000）
	public int lCategoryID;             ///< 需要指定优先级的POI项的id
	public boolean bShow;               ///< 是否显示
	public String szName;               ///< 显示的名称
	
	public GPriorityCategory() {
		
	}
	
	public GPriorityCategory(int nIndex, int lCategoryID, boolean bShow, String szName) {
		super();
		this.nIndex = nIndex;
		this.lCategoryID = lCategoryID;
		this.bShow = bShow;
		this.szName = szName;
	}
	
}
