/*
 * Lists palettes as a count and a GPalette array, stored without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 调色板列表结构体
 */
public class GPaletteList {
	public int nNumberOfPalette;		/**< 调色板个数 */
	public GPalette[] pPalette;			/**< 调色板信息数组 */
	
	public GPaletteList(){}
	
	public GPaletteList(int nNumberOfPalette, GPalette[] pPalette){
		this.nNumberOfPalette	= nNumberOfPalette;
		this.pPalette			= pPalette;
	}
}
